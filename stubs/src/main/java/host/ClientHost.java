// The client side of the host: the Minecraft instance for the logged-in player, the client tick,
// and the block entity renderer and atlas runs behind the "render" and "atlas" verbs.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.atlas.SpriteResourceLoader;
import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.client.renderer.texture.atlas.SpriteSourceType;
import net.minecraft.client.resources.metadata.animation.AnimationMetadataSection;
import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceMetadata;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientHost {
    /** Packed overlay coordinates of "no overlay" (u 0, v 10). */
    private static final int NO_OVERLAY = 10 << 16;
    private static final Pattern ATLAS = Pattern.compile("assets/([^/]+)/atlases/([^/]+)\\.json");
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    private ClientHost() {
    }

    /** After the player logged in: the client gets the player and the client level. */
    public static void start() {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.player = Host.player();
        minecraft.level = clientLevel();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    /** One client tick: Pre, the client level (time, block entity tickers), Post, then the open screen. */
    public static void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        // A respawn replaces the player object; the client follows it.
        if (minecraft.player != null && minecraft.player != Host.player()) minecraft.player = Host.player();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (minecraft.level != null && minecraft.level != serverLevel()) tickLevel(minecraft.level);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (minecraft.screen != null) minecraft.screen.tick();
    }

    /** The player leaves: the screen is closed and the client forgets the player and level. */
    public static void stop() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null && minecraft.player == null && minecraft.screen == null) return;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        minecraft.setScreen(null);
        minecraft.player = null;
        minecraft.level = null;
        renderers.clear();
    }

    // ---- what the other parts of the host hand on ----

    /** The mod's key mappings as registered through RegisterKeyMappingsEvent. */
    static List<KeyMapping> keyMappings() {
        return ModLoader.keyMappings();
    }

    private static Level serverLevel() {
        return Host.server().overworld();
    }

    /** The host's client level (the overworld's client mirror); the server level while there is none. */
    private static Level clientLevel() {
        return Host.clientLevel() != null ? Host.clientLevel() : serverLevel();
    }

    /** The client level's tick: its time, then its block entity tickers (client side). */
    private static void tickLevel(Level level) {
        level.tick();
    }

    private static List<BlockEntity> loadedBlockEntities(Level level) {
        return level.loadedBlockEntities();
    }

    // ---- render ----

    /** Runs the registered renderer of every loaded block entity of the client level once. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void renderBlockEntities() {
        Level level = Minecraft.getInstance().level;
        if (level == null) {
            Out.line("error", "no client level");
            return;
        }
        Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers = ModLoader.blockEntityRenderers();
        int rendered = 0;
        for (BlockEntity blockEntity : loadedBlockEntities(level)) {
            BlockEntityRendererProvider<?> provider = providers.get(blockEntity.getType());
            if (provider == null) continue;
            BlockEntityRenderer renderer = renderers.computeIfAbsent(blockEntity.getType(),
                    type -> provider.create(new BlockEntityRendererProvider.Context()));
            int[] vertices = {0};
            MultiBufferSource buffers = type -> new CountingConsumer(vertices);
            PoseStack pose = new PoseStack();
            renderer.render(blockEntity, 0.0F, pose, buffers, LightTexture.FULL_BRIGHT, NO_OVERLAY);
            if (!pose.clear()) Out.line("error", "renderer left the pose stack unbalanced");
            Out.line("render", BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(blockEntity.getType()) + " vertices=" + vertices[0]);
            rendered++;
        }
        if (rendered == 0) Out.line("render", "none");
    }

    /** Counts the vertices it receives; the attributes are accepted and dropped. */
    private record CountingConsumer(int[] count) implements VertexConsumer {
        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            count[0]++;
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            return this;
        }
    }

    // ---- atlas ----

    /**
     * Reads every atlas file (assets/NS/atlases/NAME.json) through host.Data, runs each source whose
     * type was registered by the mod over a resource manager on host.Data, then loads the sprites
     * and prints "[atlas] id WxH".
     */
    static void runAtlases() {
        Map<ResourceLocation, SpriteSourceType> types = ModLoader.spriteSourceTypes();
        int sprites = 0;
        for (Map.Entry<String, byte[]> file : Data.list("assets/").entrySet()) {
            Matcher matcher = ATLAS.matcher(file.getKey());
            if (!matcher.matches()) continue;
            JsonObject atlas = JsonParser.parseString(new String(file.getValue(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray sources = atlas.has("sources") ? atlas.getAsJsonArray("sources") : new JsonArray();
            Map<ResourceLocation, SpriteSource.SpriteSupplier> found = new LinkedHashMap<>();
            SpriteSource.Output output = new SpriteSource.Output() {
                @Override
                public void add(ResourceLocation id, SpriteSource.SpriteSupplier supplier) {
                    SpriteSource.SpriteSupplier old = found.put(id, supplier);
                    if (old != null) old.discard();
                }

                @Override
                public void removeAll(Predicate<ResourceLocation> predicate) {
                    found.keySet().removeIf(predicate);
                }
            };
            for (JsonElement element : sources) {
                JsonObject json = element.getAsJsonObject();
                ResourceLocation typeId = ResourceLocation.parse(json.get("type").getAsString());
                SpriteSourceType type = types.get(typeId);
                if (type == null) continue;
                decode(type, json).run(RESOURCES, output);
            }
            for (Map.Entry<ResourceLocation, SpriteSource.SpriteSupplier> sprite : found.entrySet()) {
                SpriteContents contents = sprite.getValue().apply(LOADER);
                if (contents == null) {
                    Out.line("atlas", sprite.getKey() + " failed");
                    continue;
                }
                Out.line("atlas", sprite.getKey() + " " + contents.width() + "x" + contents.height());
                contents.close();
                sprites++;
            }
        }
        if (sprites == 0) Out.line("atlas", "none");
    }

    private static SpriteSource decode(SpriteSourceType type, JsonObject json) {
        return type.codec().codec().parse(com.mojang.serialization.JsonOps.INSTANCE, json).getOrThrow();
    }

    /** The client resources: host.Data's files under assets/. */
    private static final ResourceManager RESOURCES = ResourceManager.of("assets");

    /** Reads the PNG and its .mcmeta (from host.Data); animated textures get their frame size. */
    private static final SpriteResourceLoader LOADER = (id, resource) -> {
        ResourceLocation file = SpriteSource.TEXTURE_ID_CONVERTER.idToFile(id);
        try {
            byte[] meta = Data.read("assets/" + file.getNamespace() + "/" + file.getPath() + ".mcmeta");
            ResourceMetadata metadata = meta == null ? ResourceMetadata.EMPTY : ResourceMetadata.fromJsonStream(new ByteArrayInputStream(meta));
            NativeImage image;
            try (var in = resource.open()) {
                image = NativeImage.read(in);
            }
            FrameSize size = metadata.getSection(AnimationMetadataSection.SERIALIZER)
                    .map(section -> section.calculateFrameSize(image.getWidth(), image.getHeight()))
                    .orElse(new FrameSize(image.getWidth(), image.getHeight()));
            return new SpriteContents(id, size, image, metadata);
        } catch (IOException | RuntimeException error) {
            Out.line("error", "cannot load sprite " + id + ": " + error.getMessage());
            return null;
        }
    };
}
