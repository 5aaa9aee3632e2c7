// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.texture.atlas.SpriteResourceLoader.
package net.minecraft.client.renderer.texture.atlas;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

@FunctionalInterface
public interface SpriteResourceLoader {
    SpriteContents loadSprite(ResourceLocation id, Resource resource);
}
