// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.texture.SpriteContents: a loaded sprite.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceMetadata;

public class SpriteContents implements AutoCloseable {
    private final FrameSize frameSize;
    private final NativeImage originalImage;
    private final ResourceMetadata metadata;

    /**
     * The name is not kept, and no animation is built from the metadata, unlike Minecraft's sprite
     * contents.
     */
    public SpriteContents(ResourceLocation name, FrameSize frameSize, NativeImage image, ResourceMetadata metadata) {
        this.frameSize = frameSize;
        this.originalImage = image;
        this.metadata = metadata;
    }

    public int width() {
        return frameSize.width();
    }

    public int height() {
        return frameSize.height();
    }

    public ResourceMetadata metadata() {
        return metadata;
    }

    public NativeImage getOriginalImage() {
        return originalImage;
    }

    @Override
    public void close() {
        originalImage.close();
    }
}
