// The host's client side: the Minecraft instance, the client tick, and the "render" and "atlas" verbs.
package host;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.serialization.JsonOps;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.atlas.SpriteResourceLoader;
import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.client.resources.metadata.animation.AnimationMetadataSection;
import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceMetadata;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientHost {
    /** Packed overlay coordinates of "no overlay" (u 0, v 10). */
    private static final int NO_OVERLAY = 10 << 16;
    private static final ResourceManager RESOURCES = ResourceManager.of("assets");

    private ClientHost() {
    }

    /** After the player logged in. */
    public static void start() {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.player = Host.player();
        minecraft.level = Host.clientLevel();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    public static void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        // A respawn replaces the player object; the client follows it.
        if (minecraft.player != null) minecraft.player = Host.player();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (minecraft.level != null) minecraft.level.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // The screen ticks after the level and after ClientTickEvent.Post here, while Minecraft
        // ticks the open screen early in the client tick, before the level and before the Post
        // event.
        if (minecraft.screen != null) minecraft.screen.tick();
    }

    /** The player leaves. */
    public static void stop() {
        Minecraft minecraft = Minecraft.getInstance();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        minecraft.setScreen(null);
        minecraft.player = null;
        minecraft.level = null;
    }

    /** Renders every loaded block entity of the client level with a new renderer of its registered kind. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void renderBlockEntities() {
        var level = Minecraft.getInstance().level;
        if (level == null) throw new IllegalStateException("no client level");
        int rendered = 0;
        for (var blockEntity : level.loadedBlockEntities()) {
            var provider = ModLoader.blockEntityRenderers().get(blockEntity.getType());
            if (provider == null) continue;
            // A new renderer is built for each block entity on every call, while Minecraft builds
            // one renderer per type on resource reload and reuses it.
            BlockEntityRenderer renderer = provider.create(new BlockEntityRendererProvider.Context());
            int[] vertices = {0};
            PoseStack pose = new PoseStack();
            // Partial tick 0, full-bright light and no overlay are fixed for every block here,
            // while Minecraft passes the real partial tick and the light level at the block's
            // position.
            renderer.render(blockEntity, 0.0F, pose, type -> new CountingConsumer(vertices), LightTexture.FULL_BRIGHT, NO_OVERLAY);
            if (!pose.clear()) Out.line("error", "renderer left the pose stack unbalanced");
            Out.line("render", BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(blockEntity.getType()) + " vertices=" + vertices[0]);
            rendered++;
        }
        if (rendered == 0) Out.line("render", "none");
    }

    private record CountingConsumer(int[] count) implements VertexConsumer {
        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            count[0]++;
            return this;
        }
    }

    /** Runs the registered sources of each assets/NS/atlases/NAME.json and loads the sprites. */
    static void runAtlases() {
        var types = ModLoader.spriteSourceTypes();
        int sprites = 0;
        for (var file : Data.list("assets/").entrySet()) {
            if (!file.getKey().matches("assets/[^/]+/atlases/[^/]+\\.json")) continue;
            var atlas = JsonParser.parseString(new String(file.getValue(), StandardCharsets.UTF_8)).getAsJsonObject();
            Map<ResourceLocation, SpriteSource.SpriteSupplier> found = new LinkedHashMap<>();
            for (var element : atlas.getAsJsonArray("sources")) {
                var type = types.get(ResourceLocation.parse(element.getAsJsonObject().get("type").getAsString()));
                if (type != null) type.codec().codec().parse(JsonOps.INSTANCE, element).getOrThrow().run(RESOURCES, found::put);
            }
            for (var sprite : found.entrySet()) {
                // Each sprite is loaded, reported and then closed, never stitched into an atlas
                // texture the way Minecraft's sprite loader does.
                var contents = sprite.getValue().apply(LOADER);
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

    /** Reads the PNG and its .mcmeta; animated textures get their frame size. */
    private static final SpriteResourceLoader LOADER = (id, resource) -> {
        var file = SpriteSource.TEXTURE_ID_CONVERTER.idToFile(id);
        try {
            var meta = Data.read("assets/" + file.getNamespace() + "/" + file.getPath() + ".mcmeta");
            ResourceMetadata metadata = meta == null ? ResourceMetadata.EMPTY : ResourceMetadata.fromJsonStream(new ByteArrayInputStream(meta));
            var image = NativeImage.read(resource.open());
            var size = metadata.getSection(AnimationMetadataSection.SERIALIZER)
                    .map(section -> section.calculateFrameSize(image.getWidth(), image.getHeight()))
                    .orElse(new FrameSize(image.getWidth(), image.getHeight()));
            return new SpriteContents(id, size, image, metadata);
        } catch (Exception error) {
            Out.line("error", "cannot load sprite " + id + ": " + error.getMessage());
            return null;
        }
    };
}
