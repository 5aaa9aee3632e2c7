/*
 * Supplies a texture-atlas sprite source for two fixed textures of this mod. TYPE wraps a unit
 * codec, so the source carries no configuration. For each texture whose file exists, run registers
 * a loader that reads the sprite and, when it is not animated, rescales it to power-of-two sides
 * no larger than 1024 before it enters the atlas.
 */
package br.com.aldelio.roulette.client;

import br.com.aldelio.roulette.RouletteMod;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.client.renderer.texture.atlas.SpriteSourceType;
import net.minecraft.client.resources.metadata.animation.AnimationMetadataSection;
import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public final class InventoryArtworkSprites implements SpriteSource {
    public static final SpriteSourceType TYPE = new SpriteSourceType(MapCodec.unit(new InventoryArtworkSprites()));

    private static final List<ResourceLocation> ART = List.of(
            ResourceLocation.fromNamespaceAndPath(RouletteMod.ID, "item/master_key"),
            ResourceLocation.fromNamespaceAndPath(RouletteMod.ID, "block/master_chest_art"));

    @Override
    public SpriteSourceType type() {
        return TYPE;
    }

    @Override
    public void run(ResourceManager resources, Output output) {
        for (ResourceLocation id : ART) {
            // A texture whose file is missing is skipped silently, and no sprite is added for it.
            resources.getResource(TEXTURE_ID_CONVERTER.idToFile(id)).ifPresent(resource ->
                    output.add(id, source -> {
                        SpriteContents original = source.loadSprite(id, resource);
                        // A sprite that failed to load is passed on as null, so nothing is added
                        // for it.
                        if (original == null) return null;
                        // Animated sprites are kept as they are; others larger than 1024 or not
                        // power-of-two sized are scaled down to the nearest lower power-of-two size.
                        if (original.metadata().getSection(AnimationMetadataSection.SERIALIZER).isPresent()) return original;
                        int width = original.width(), height = original.height();
                        if (width > 1024 || height > 1024 || Integer.bitCount(width) != 1 || Integer.bitCount(height) != 1) {
                            // Each side is scaled on its own. Width 1500 becomes min 1024 and then
                            // 1024; width 600 becomes 512. A 600x300 image becomes 512x256, which
                            // can change the aspect ratio.
                            int targetWidth = Integer.highestOneBit(Math.min(1024, width));
                            int targetHeight = Integer.highestOneBit(Math.min(1024, height));
                            NativeImage baked = new NativeImage(original.getOriginalImage().format(), targetWidth, targetHeight, true);
                            try {
                                original.getOriginalImage().resizeSubRectTo(0, 0, width, height, baked);
                                SpriteContents result = new SpriteContents(id, new FrameSize(targetWidth, targetHeight), baked, original.metadata());
                                // The original is closed only after the new contents exist, since
                                // from here on the result owns the baked image.
                                original.close();
                                return result;
                            } catch (Throwable error) {
                                baked.close();
                                original.close();
                                throw error;
                            }
                        }
                        return original;
                    }));
        }
    }
}
