// Stand-in for NeoForge's mod loading (FML's mod discovery, construction and the mod-bus loading events), as the host
// runs it for a single-player client.
//
// Entry points:
//   ModLoader.load(installedMods)  reads META-INF/neoforge.mods.toml, fills ModList (the mod, neoforge, minecraft,
//                                  cobblemon and installedMods: id -> version), constructs the @Mod class with its mod
//                                  bus, registers the mod's @EventBusSubscriber classes (client ones too), then posts
//                                  on the mod bus: RegisterEvent per registry (blocks, items, the rest),
//                                  RegisterPayloadHandlersEvent, RegisterKeyMappingsEvent,
//                                  EntityRenderersEvent.RegisterRenderers, RegisterSpriteSourceTypesEvent,
//                                  BuildCreativeModeTabContentsEvent per tab, FMLClientSetupEvent (running its work).
//                                  Construction happens once per JVM; a later call only updates the listed mods.
//   keyMappings(), blockEntityRenderers(), spriteSourceTypes(), creativeTabContents()  what those events collected.
//   modBus(), modId(), modInstance(), mixinConfigs(), DIST                              the loaded mod.
// Global loot modifiers (LootModifierManager) load on ServerAboutToStartEvent and reload on OnDatapackSyncEvent for
// all players (a data-pack reload), ahead of the mod's own listeners.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.atlas.SpriteSourceType;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterSpriteSourceTypesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    /** The host plays a client (with its integrated server). */
    public static final Dist DIST = Dist.CLIENT;
    public static final String MINECRAFT_VERSION = "1.21.1";
    public static final String NEOFORGE_VERSION = "21.1.0";
    public static final String COBBLEMON_VERSION = "1.6.1+1.21.1";

    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final String MOD_DESC = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);

    private static boolean loaded;
    private static String modId;
    private static ModContainer container;
    private static IEventBus modBus;
    private static Object modInstance;
    private static final List<String> mixinConfigs = new ArrayList<>();
    private static List<KeyMapping> keyMappings = List.of();
    private static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers = Map.of();
    private static Map<ResourceLocation, SpriteSourceType> spriteSourceTypes = Map.of();
    private static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabContents = new LinkedHashMap<>();

    private ModLoader() {
    }

    /** Loads the mod on the class path (once per JVM); installedMods (id -> version) are listed in ModList too. */
    public static synchronized void load(Map<String, String> installedMods) {
        if (loaded) {
            listMods(installedMods);
            return;
        }
        NeoForgeRegistries.init();
        ModsToml toml = readModsToml();
        modId = toml.modId();
        mixinConfigs.addAll(toml.mixins());
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        container = new ModContainer(modId, toml.displayName(), toml.version(), modBus);
        listMods(installedMods);

        List<Class<?>> classes = scan(toml.root());
        Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class in " + toml.root()));
        modInstance = construct(modClass);
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber == null) continue;
            String owner = subscriber.modid().isEmpty() ? modId : subscriber.modid();
            if (!owner.equals(modId) || !Arrays.asList(subscriber.value()).contains(DIST)) continue;
            (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
        }
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ServerAboutToStartEvent.class,
                event -> LootModifierManager.load());
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, OnDatapackSyncEvent.class, event -> {
            if (event.getPlayer() == null) LootModifierManager.load();
        });
        loaded = true;

        fireRegistries();
        modBus.post(new RegisterPayloadHandlersEvent());
        keyMappings = modBus.post(new RegisterKeyMappingsEvent()).getMappings();
        blockEntityRenderers = modBus.post(new EntityRenderersEvent.RegisterRenderers()).getBlockEntityRenderers();
        spriteSourceTypes = modBus.post(new RegisterSpriteSourceTypesEvent()).getTypes();
        for (ResourceKey<CreativeModeTab> tab : creativeTabs()) {
            creativeTabContents.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getEntries());
        }
        modBus.post(new FMLClientSetupEvent()).runQueuedWork();
        LOGGER.info("Loaded mod {} {}", modId, toml.version());
    }

    public static String modId() {
        return modId;
    }

    public static IEventBus modBus() {
        return modBus;
    }

    public static Object modInstance() {
        return modInstance;
    }

    /** The mixin configs named by the mod's [[mixins]] entries (the agent applies them). */
    public static List<String> mixinConfigs() {
        return Collections.unmodifiableList(mixinConfigs);
    }

    /** The key mappings registered in RegisterKeyMappingsEvent, in order. */
    public static List<KeyMapping> keyMappings() {
        return keyMappings;
    }

    /** The block entity renderer providers registered in EntityRenderersEvent.RegisterRenderers. */
    public static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers() {
        return blockEntityRenderers;
    }

    /** The sprite source types registered in RegisterSpriteSourceTypesEvent. */
    public static Map<ResourceLocation, SpriteSourceType> spriteSourceTypes() {
        return spriteSourceTypes;
    }

    /** What the mod added to each creative tab in BuildCreativeModeTabContentsEvent. */
    public static Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabContents() {
        return Collections.unmodifiableMap(creativeTabContents);
    }

    private static void listMods(Map<String, String> installedMods) {
        ModList mods = ModList.get();
        mods.clear();
        mods.add(container);
        mods.add(new ModContainer("minecraft", "Minecraft", MINECRAFT_VERSION, null));
        mods.add(new ModContainer("neoforge", "NeoForge", NEOFORGE_VERSION, null));
        mods.add(new ModContainer("cobblemon", "Cobblemon", COBBLEMON_VERSION, null));
        installedMods.forEach((id, version) -> mods.add(new ModContainer(id, id, version, null)));
    }

    /** Posts a RegisterEvent per static registry: blocks, then items, then the others in registry order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void fireRegistries() {
        Set<ResourceKey<? extends Registry<?>>> order = new LinkedHashSet<>();
        order.add(Registries.BLOCK);
        order.add(Registries.ITEM);
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) order.add((ResourceKey) registry.key());
        for (ResourceKey<? extends Registry<?>> key : order) {
            Registry<?> registry = BuiltInRegistries.REGISTRY.get(key.location());
            if (registry != null) modBus.post(new RegisterEvent(key, registry));
        }
    }

    /** The creative tabs: those registered, and the vanilla keys in CreativeModeTabs. */
    @SuppressWarnings("unchecked")
    private static Set<ResourceKey<CreativeModeTab>> creativeTabs() {
        Set<ResourceKey<CreativeModeTab>> tabs = new LinkedHashSet<>();
        for (Field field : CreativeModeTabs.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != ResourceKey.class) continue;
            try {
                tabs.add((ResourceKey<CreativeModeTab>) field.get(null));
            } catch (IllegalAccessException error) {
                throw new IllegalStateException(error);
            }
        }
        tabs.addAll(BuiltInRegistries.CREATIVE_MODE_TAB.registryKeySet());
        return tabs;
    }

    /** Constructs the @Mod class; its constructor may take the mod bus, the mod container and the dist. */
    private static Object construct(Class<?> modClass) {
        Constructor<?>[] constructors = modClass.getConstructors();
        if (constructors.length != 1) {
            throw new IllegalStateException(modClass.getName() + " must have exactly one public constructor");
        }
        Constructor<?> constructor = constructors[0];
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == IEventBus.class) args[i] = modBus;
            else if (types[i] == ModContainer.class) args[i] = container;
            else if (types[i] == Dist.class) args[i] = DIST;
            else throw new IllegalStateException("Unsupported @Mod constructor argument " + types[i].getName());
        }
        try {
            return constructor.newInstance(args);
        } catch (InvocationTargetException error) {
            Throwable cause = error.getCause();
            if (cause instanceof RuntimeException runtime) throw runtime;
            if (cause instanceof Error fatal) throw fatal;
            throw new IllegalStateException("Could not construct " + modClass.getName(), cause);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Could not construct " + modClass.getName(), error);
        }
    }

    // --- META-INF/neoforge.mods.toml ---

    private record ModsToml(Path root, String modId, String version, String displayName, List<String> mixins) {
    }

    private static ModsToml readModsToml() {
        List<URL> found = new ArrayList<>();
        try {
            Enumeration<URL> urls = ModLoader.class.getClassLoader().getResources(MODS_TOML);
            while (urls.hasMoreElements()) found.add(urls.nextElement());
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        if (found.isEmpty()) throw new IllegalStateException("No " + MODS_TOML + " on the class path");
        if (found.size() > 1) LOGGER.warn("Several {} on the class path, loading {}", MODS_TOML, found.get(0));
        URL url = found.get(0);
        Path root = rootOf(url);
        Map<String, List<Map<String, String>>> tables;
        try (InputStream in = open(url)) {
            tables = parseToml(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        List<Map<String, String>> mods = tables.getOrDefault("mods", List.of());
        if (mods.isEmpty() || !mods.get(0).containsKey("modId")) throw new IllegalStateException("No [[mods]] modId in " + url);
        Map<String, String> mod = mods.get(0);
        String id = mod.get("modId");
        String version = mod.getOrDefault("version", "1");
        if (version.contains("${file.jarVersion}")) version = version.replace("${file.jarVersion}", jarVersion(root));
        List<String> mixins = new ArrayList<>();
        for (Map<String, String> mixin : tables.getOrDefault("mixins", List.of())) {
            if (mixin.containsKey("config")) mixins.add(mixin.get("config"));
        }
        return new ModsToml(root, id, version, mod.getOrDefault("displayName", id), mixins);
    }

    private static InputStream open(URL url) throws IOException {
        var connection = url.openConnection();
        connection.setUseCaches(false);
        return connection.getInputStream();
    }

    /** The class path entry (jar or folder) holding the mods.toml at url. */
    private static Path rootOf(URL url) {
        try {
            if (url.getProtocol().equals("jar")) {
                return Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI());
            }
            return Path.of(URI.create(url.toString())).getParent().getParent();
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        } catch (java.net.URISyntaxException error) {
            throw new IllegalStateException(error);
        }
    }

    /** The Implementation-Version of the mod's jar manifest ("0.0NONE" without one, as FML says). */
    private static String jarVersion(Path root) {
        if (Files.isRegularFile(root)) {
            try (JarFile jar = new JarFile(root.toFile())) {
                var manifest = jar.getManifest();
                String version = manifest == null ? null : manifest.getMainAttributes().getValue("Implementation-Version");
                if (version != null) return version;
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
        }
        return "0.0NONE";
    }

    /**
     * A small TOML reader for mods.toml: [[array]] tables (each a map of its key = value lines, strings unquoted) and
     * [table] headers; top-level keys go to the "" table. Multi-line strings are skipped; other values kept raw.
     */
    static Map<String, List<Map<String, String>>> parseToml(String text) {
        Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
        Map<String, String> current = new LinkedHashMap<>();
        tables.computeIfAbsent("", k -> new ArrayList<>()).add(current);
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String line = stripComment(lines[i]).strip();
            if (line.isEmpty()) continue;
            if (line.startsWith("[[") && line.endsWith("]]")) {
                current = new LinkedHashMap<>();
                tables.computeIfAbsent(line.substring(2, line.length() - 2).strip(), k -> new ArrayList<>()).add(current);
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                current = new LinkedHashMap<>();
                tables.computeIfAbsent(line.substring(1, line.length() - 1).strip(), k -> new ArrayList<>()).add(current);
                continue;
            }
            int equals = line.indexOf('=');
            if (equals < 0) continue;
            String key = unquote(line.substring(0, equals).strip());
            String value = line.substring(equals + 1).strip();
            if (value.startsWith("'''") || value.startsWith("\"\"\"")) {
                String fence = value.substring(0, 3);
                StringBuilder body = new StringBuilder(value.substring(3));
                while (!body.toString().contains(fence) && i + 1 < lines.length) body.append('\n').append(lines[++i]);
                int end = body.indexOf(fence);
                current.put(key, end < 0 ? body.toString() : body.substring(0, end));
                continue;
            }
            current.put(key, unquote(value));
        }
        return tables;
    }

    private static String stripComment(String line) {
        char quote = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quote != 0) {
                if (c == '\\' && quote == '"') i++;
                else if (c == quote) quote = 0;
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '#') {
                return line.substring(0, i);
            }
        }
        return line;
    }

    private static String unquote(String value) {
        if (value.length() >= 2 && (value.startsWith("\"") && value.endsWith("\"") || value.startsWith("'") && value.endsWith("'"))) {
            String inner = value.substring(1, value.length() - 1);
            return value.startsWith("\"") ? inner.replace("\\\"", "\"").replace("\\\\", "\\") : inner;
        }
        return value;
    }

    // --- class scanning ---

    /**
     * The classes in root (a jar or a classes folder) whose class file names @Mod or @EventBusSubscriber, loaded
     * without being initialized. Other classes (mixins among them) are not loaded.
     */
    private static List<Class<?>> scan(Path root) {
        List<String> names = new ArrayList<>();
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                        if (mentionsAnnotation(Files.readAllBytes(file))) {
                            names.add(className(root.relativize(file).toString().replace('\\', '/')));
                        }
                    }
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        JarEntry entry = entries.nextElement();
                        if (entry.isDirectory() || !entry.getName().endsWith(".class")) continue;
                        try (InputStream in = jar.getInputStream(entry)) {
                            if (mentionsAnnotation(in.readAllBytes())) names.add(className(entry.getName()));
                        }
                    }
                }
            }
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
        Collections.sort(names);
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith("module-info") || name.endsWith("package-info")) continue;
            try {
                classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
            } catch (ClassNotFoundException error) {
                throw new IllegalStateException("Cannot load " + name, error);
            }
        }
        return classes;
    }

    private static boolean mentionsAnnotation(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        return text.contains(MOD_DESC) || text.contains(SUBSCRIBER_DESC);
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
