// Stand-in for Minecraft 1.21.1's
// net.minecraft.client.resources.metadata.animation.AnimationMetadataSection: the "animation"
// section of a texture's .mcmeta file.
package net.minecraft.client.resources.metadata.animation;

import com.google.gson.JsonObject;

import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

public record AnimationMetadataSection(int frameWidth, int frameHeight, int defaultFrameTime, boolean interpolatedFrames) {
    public static final MetadataSectionSerializer<AnimationMetadataSection> SERIALIZER = new MetadataSectionSerializer<>() {
        @Override
        public String getMetadataSectionName() {
            return "animation";
        }

        @Override
        public AnimationMetadataSection fromJson(JsonObject json) {
            return new AnimationMetadataSection(
                    json.has("width") ? json.get("width").getAsInt() : -1,
                    json.has("height") ? json.get("height").getAsInt() : -1,
                    json.has("frametime") ? json.get("frametime").getAsInt() : 1,
                    json.has("interpolate") && json.get("interpolate").getAsBoolean());
        }
    };

    /** The frame size: the declared width/height, else square frames of the image's smaller side. */
    public FrameSize calculateFrameSize(int imageWidth, int imageHeight) {
        if (frameWidth != -1) {
            return new FrameSize(frameWidth, frameHeight != -1 ? frameHeight : imageHeight);
        }
        if (frameHeight != -1) {
            return new FrameSize(imageWidth, frameHeight);
        }
        int side = Math.min(imageWidth, imageHeight);
        return new FrameSize(side, side);
    }
}
