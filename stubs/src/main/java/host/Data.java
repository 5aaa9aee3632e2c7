// Stand-in host part, no library counterpart: see the class comment below.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * The host's data and asset files: every `data/...` and `assets/...` file on the class path (the
 * mod's jar and the stand-in's own vanilla data), then the folders given with `--datapack DIR`,
 * which win over the class path for the same path.
 */
public final class Data {
    private static final List<Path> packs = new ArrayList<>();

    private Data() {
    }

    public static void addPack(Path dir) {
        packs.add(dir);
    }

    /** Drops the packs of an earlier boot in the same process. */
    public static void clearPacks() {
        packs.clear();
    }

    /** All files whose path (e.g. "data/minecraft/loot_table/chests/x.json") starts with prefix, sorted. */
    public static Map<String, byte[]> list(String prefix) {
        Map<String, byte[]> found = new TreeMap<>();
        try {
            String root = prefix.substring(0, prefix.indexOf('/') + 1);
            Enumeration<URL> urls = Data.class.getClassLoader().getResources(root);
            while (urls.hasMoreElements()) scan(urls.nextElement(), root, prefix, found);
            for (Path pack : packs) {
                if (!Files.isDirectory(pack)) continue;
                try (Stream<Path> files = Files.walk(pack)) {
                    for (Path file : files.filter(Files::isRegularFile).toList()) {
                        String name = pack.relativize(file).toString().replace('\\', '/');
                        if (name.startsWith(prefix)) found.put(name, Files.readAllBytes(file));
                    }
                }
            }
        } catch (IOException error) {
            throw new java.io.UncheckedIOException(error);
        }
        return found;
    }

    /** One file by its path, or null. */
    public static byte[] read(String path) {
        return list(path).get(path);
    }

    /** Every copy of one file, in pack order: each class path entry holding it, then the --datapack folders. */
    public static List<byte[]> readAll(String path) {
        List<byte[]> copies = new ArrayList<>();
        try {
            Enumeration<URL> urls = Data.class.getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                java.net.URLConnection connection = urls.nextElement().openConnection();
                connection.setUseCaches(false);
                try (InputStream in = connection.getInputStream()) {
                    copies.add(in.readAllBytes());
                }
            }
            for (Path pack : packs) {
                Path file = pack.resolve(path);
                if (Files.isRegularFile(file)) copies.add(Files.readAllBytes(file));
            }
        } catch (IOException error) {
            throw new java.io.UncheckedIOException(error);
        }
        return copies;
    }

    private static void scan(URL url, String root, String prefix, Map<String, byte[]> found) throws IOException {
        if (url.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) url.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                    JarEntry entry = entries.nextElement();
                    if (entry.isDirectory() || !entry.getName().startsWith(prefix)) continue;
                    try (InputStream in = jar.getInputStream(entry)) {
                        found.putIfAbsent(entry.getName(), in.readAllBytes());
                    }
                }
            }
        } else if (url.getProtocol().equals("file")) {
            Path base = Path.of(java.net.URI.create(url.toString()));
            Path top = base.getParent();
            try (Stream<Path> files = Files.walk(base)) {
                for (Path file : files.filter(Files::isRegularFile).toList()) {
                    String name = top.relativize(file).toString().replace('\\', '/');
                    if (name.startsWith(prefix)) found.putIfAbsent(name, Files.readAllBytes(file));
                }
            }
        }
    }
}
