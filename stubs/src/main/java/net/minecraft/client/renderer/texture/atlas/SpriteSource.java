// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.texture.atlas.SpriteSource: an atlas file entry.
package net.minecraft.client.renderer.texture.atlas;

import java.util.function.Function;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public interface SpriteSource {
    FileToIdConverter TEXTURE_ID_CONVERTER = new FileToIdConverter("textures", ".png");

    void run(ResourceManager resourceManager, Output output);

    SpriteSourceType type();

    interface SpriteSupplier extends Function<SpriteResourceLoader, SpriteContents> {
    }

    interface Output {
        void add(ResourceLocation id, SpriteSupplier supplier);
    }
}
