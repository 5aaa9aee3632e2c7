// Stand-in for FML's mod loading, as the host runs it for a single-player client: reads META-INF/neoforge.mods.toml,
// fills ModList, constructs the @Mod class with its mod bus, registers the @EventBusSubscriber classes, posts the
// mod-bus loading events and loads the global loot modifiers before the server starts and on a data-pack reload.
package host;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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

public final class ModLoader {
    /**
     * The dist is fixed to the client, so only subscribers listing Dist.CLIENT are registered,
     * whereas FML takes the dist from the side actually running.
     */
    private static final Dist DIST = Dist.CLIENT;
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern ENTRY = Pattern.compile("(\\w+)\\s*=\\s*([\"'])(.*?)\\2");

    private static ModContainer container;
    private static IEventBus modBus;
    private static List<KeyMapping> keyMappings;
    private static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers;
    private static Map<ResourceLocation, SpriteSourceType> spriteSourceTypes;

    /** Loads the mod on the class path, once per JVM; a later call only lists installedMods (id -> version) again. */
    public static synchronized void load(Map<String, String> installedMods) {
        if (container != null) {
            listMods(installedMods);
            return;
        }
        NeoForgeRegistries.init();
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        try {
            URL url = ModLoader.class.getClassLoader().getResource(MODS_TOML);
            if (url == null) throw new IllegalStateException("No " + MODS_TOML + " on the class path");
            String text = url.toString();
            text = text.startsWith("jar:") ? text.substring(4, text.indexOf("!/")) : text.substring(0, text.length() - MODS_TOML.length());
            Path root = Path.of(URI.create(text));
            try (FileSystem jar = Files.isDirectory(root) ? null : FileSystems.newFileSystem(root)) {
                Path base = jar == null ? root : jar.getPath("/");
                Map<String, String> mod = readMod(base.resolve(MODS_TOML));
                String modId = mod.get("modId");
                container = new ModContainer(modId, mod.get("version"));
                listMods(installedMods);
                List<Class<?>> classes = scan(base);
                construct(classes.stream()
                        .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                        .findFirst()
                        .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class")));
                for (Class<?> type : classes) {
                    EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                    if (subscriber == null || !Arrays.asList(subscriber.value()).contains(DIST)) continue;
                    if (!subscriber.modid().isEmpty() && !subscriber.modid().equals(modId)) continue;
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
                }
            }
        } catch (IOException | ReflectiveOperationException error) {
            throw new IllegalStateException("Could not load the mod", error);
        }
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ServerAboutToStartEvent.class,
                event -> LootModifierManager.load());
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, OnDatapackSyncEvent.class, event -> {
            if (event.getPlayer() == null) LootModifierManager.load();
        });
        fireRegistries();
        modBus.post(new RegisterPayloadHandlersEvent());
        keyMappings = modBus.post(new RegisterKeyMappingsEvent()).getMappings();
        blockEntityRenderers = modBus.post(new EntityRenderersEvent.RegisterRenderers()).getBlockEntityRenderers();
        spriteSourceTypes = modBus.post(new RegisterSpriteSourceTypesEvent()).getTypes();
        // Only these vanilla tabs get a contents event, while the game posts one for every
        // registered tab, mod tabs included.
        for (ResourceKey<CreativeModeTab> tab : List.of(CreativeModeTabs.BUILDING_BLOCKS, CreativeModeTabs.FUNCTIONAL_BLOCKS,
                CreativeModeTabs.TOOLS_AND_UTILITIES, CreativeModeTabs.COMBAT, CreativeModeTabs.FOOD_AND_DRINKS,
                CreativeModeTabs.INGREDIENTS, CreativeModeTabs.SPAWN_EGGS, CreativeModeTabs.OP_BLOCKS)) {
            modBus.post(new BuildCreativeModeTabContentsEvent(tab));
        }
        // Only client setup is posted, and its queued work runs right away on this thread.
        // FMLCommonSetupEvent, the inter-mod events and FMLLoadCompleteEvent, which FML posts,
        // never are.
        modBus.post(new FMLClientSetupEvent()).runQueuedWork();
    }

    public static List<KeyMapping> keyMappings() {
        return keyMappings;
    }

    public static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers() {
        return blockEntityRenderers;
    }

    public static Map<ResourceLocation, SpriteSourceType> spriteSourceTypes() {
        return spriteSourceTypes;
    }

    private static void listMods(Map<String, String> installedMods) {
        ModList mods = ModList.get();
        mods.clear();
        mods.add(container);
        // These three entries get fixed versions here, where FML reads each version from the
        // loaded mod files.
        mods.add(new ModContainer("minecraft", "1.21.1"));
        mods.add(new ModContainer("neoforge", "21.1.0"));
        mods.add(new ModContainer("cobblemon", "1.6.1+1.21.1"));
        installedMods.forEach((id, version) -> mods.add(new ModContainer(id, version)));
    }

    /** The string keys of the first [[mods]] table. */
    private static Map<String, String> readMod(Path toml) throws IOException {
        Map<String, String> mod = new HashMap<>();
        String section = "";
        for (String line : Files.readAllLines(toml)) {
            line = line.strip();
            if (line.startsWith("[")) section = line;
            Matcher entry = ENTRY.matcher(line);
            // Only single-line quoted string values are read, and the first value of a key in any
            // [[mods]] section wins. Any other TOML form is ignored, unlike FML's full TOML
            // parser.
            if (section.equals("[[mods]]") && entry.lookingAt()) mod.putIfAbsent(entry.group(1), entry.group(3));
        }
        if (!mod.containsKey("modId")) throw new IllegalStateException("No [[mods]] modId in " + toml);
        return mod;
    }

    /** The classes whose class file names @Mod or @EventBusSubscriber, loaded without being initialized. */
    private static List<Class<?>> scan(Path base) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(base)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                if (!bytes.contains("Lnet/neoforged/fml/common/Mod;")
                        && !bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) continue;
                String name = base.relativize(file).toString();
                name = name.substring(0, name.length() - ".class".length()).replace('/', '.');
                classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
            }
        }
        return classes;
    }

    /** Constructs the @Mod class; its one public constructor may take the mod bus, the mod container and the dist. */
    private static void construct(Class<?> modClass) throws ReflectiveOperationException {
        Constructor<?> constructor = modClass.getConstructors()[0];
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Any parameter that is neither the bus nor the container gets the dist, whereas FML
            // rejects a constructor parameter type it does not supply.
            args[i] = types[i] == IEventBus.class ? modBus : types[i] == ModContainer.class ? container : DIST;
        }
        constructor.newInstance(args);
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
}
