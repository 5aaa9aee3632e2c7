// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.texture.atlas.SpriteSourceType: a sprite source codec.
package net.minecraft.client.renderer.texture.atlas;

import com.mojang.serialization.MapCodec;

public record SpriteSourceType(MapCodec<? extends SpriteSource> codec) {
}
