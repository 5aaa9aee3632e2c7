// Stand-in for Minecraft 1.21.1's net.minecraft.locale.Language: the English table, merged lazily from every
// assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import org.slf4j.Logger;

public class Language {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Pattern LANG_FILE = Pattern.compile("assets/([a-z0-9_.-]+)/lang/en_us\\.json");
    private static volatile Language instance;
    private final Map<String, String> table;

    private Language(Map<String, String> table) {
        this.table = table;
    }

    public static Language getInstance() {
        Language result = instance;
        if (result == null) {
            synchronized (Language.class) {
                if (instance == null) instance = new Language(loadDefault());
                result = instance;
            }
        }
        return result;
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        return table.getOrDefault(key, fallback);
    }

    private static ClassLoader loader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        return context != null ? context : Language.class.getClassLoader();
    }

    /** Finds the namespaces that ship an en_us.json, then loads every copy of each through ClassLoader.getResources. */
    private static Map<String, String> loadDefault() {
        Map<String, String> table = new HashMap<>();
        TreeSet<String> namespaces = new TreeSet<>();
        ClassLoader loader = loader();
        try {
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) scanRoot(roots.nextElement(), namespaces);
        } catch (IOException e) {
            LOGGER.warn("Could not list assets roots", e);
        }
        String classPath = System.getProperty("java.class.path", "");
        for (String entry : classPath.split(File.pathSeparator)) {
            if (!entry.isEmpty()) scanClassPathEntry(Paths.get(entry), namespaces);
        }
        // Every namespace found is loaded, so strings from any jar or directory on the class path
        // resolve, whereas Minecraft's default language reads only the minecraft namespace's
        // en_us.json.
        for (String namespace : namespaces) {
            try {
                Enumeration<URL> files = loader.getResources("assets/" + namespace + "/lang/en_us.json");
                while (files.hasMoreElements()) load(files.nextElement(), table);
            } catch (IOException e) {
                LOGGER.warn("Could not load language files of {}", namespace, e);
            }
        }
        return table;
    }

    private static void scanRoot(URL root, TreeSet<String> namespaces) {
        try {
            if ("file".equals(root.getProtocol())) {
                Path dir = Paths.get(root.toURI());
                scanDirectory(dir, namespaces);
            } else {
                URLConnection connection = root.openConnection();
                if (connection instanceof JarURLConnection jar) scanJar(jar.getJarFile(), namespaces);
            }
        } catch (Exception e) {
            LOGGER.debug("Could not scan {}", root, e);
        }
    }

    private static void scanClassPathEntry(Path entry, TreeSet<String> namespaces) {
        try {
            if (Files.isDirectory(entry)) scanDirectory(entry.resolve("assets"), namespaces);
            else if (Files.isRegularFile(entry) && entry.toString().endsWith(".jar")) {
                try (JarFile jar = new JarFile(entry.toFile())) {
                    scanJar(jar, namespaces);
                }
            }
        } catch (IOException e) {
            LOGGER.debug("Could not scan {}", entry, e);
        }
    }

    private static void scanDirectory(Path assets, TreeSet<String> namespaces) throws IOException {
        if (!Files.isDirectory(assets)) return;
        try (Stream<Path> children = Files.list(assets)) {
            children.filter(dir -> Files.isRegularFile(dir.resolve("lang").resolve("en_us.json")))
                    .forEach(dir -> namespaces.add(dir.getFileName().toString()));
        }
    }

    private static void scanJar(JarFile jar, TreeSet<String> namespaces) {
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            Matcher m = LANG_FILE.matcher(entries.nextElement().getName());
            if (m.matches()) namespaces.add(m.group(1));
        }
    }

    private static void load(URL url, Map<String, String> table) {
        try (InputStream in = url.openStream()) {
            JsonObject object = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                // Values are stored exactly as written and non-primitive values are skipped,
                // whereas Minecraft rewrites %d and %f style placeholders to %s and rejects a file
                // whose value is not a string.
                if (e.getValue().isJsonPrimitive()) table.put(e.getKey(), e.getValue().getAsString());
            }
        } catch (Exception e) {
            LOGGER.warn("Could not read language file {}", url, e);
        }
    }
}
