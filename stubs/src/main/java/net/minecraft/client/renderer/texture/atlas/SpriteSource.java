// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.texture.atlas.SpriteSource: one
// entry of an atlas file, adding sprites to the atlas from the resources.
package net.minecraft.client.renderer.texture.atlas;

import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public interface SpriteSource {
    FileToIdConverter TEXTURE_ID_CONVERTER = new FileToIdConverter("textures", ".png");

    void run(ResourceManager resourceManager, Output output);

    SpriteSourceType type();

    /** Loads one sprite, when the atlas is built. */
    interface SpriteSupplier extends Function<SpriteResourceLoader, SpriteContents> {
        default void discard() {
        }
    }

    /** Where a source puts its sprites. */
    interface Output {
        default void add(ResourceLocation id, Resource resource) {
            add(id, loader -> loader.loadSprite(id, resource));
        }

        void add(ResourceLocation id, SpriteSupplier supplier);

        void removeAll(Predicate<ResourceLocation> predicate);
    }
}
