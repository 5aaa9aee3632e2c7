// Stand-in for Minecraft 1.21.1's net.minecraft.client.resources.metadata.animation.AnimationMetadataSection.
package net.minecraft.client.resources.metadata.animation;

import com.google.gson.JsonObject;

import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

public record AnimationMetadataSection(int frameWidth, int frameHeight) {
    public static final MetadataSectionSerializer<AnimationMetadataSection> SERIALIZER = new MetadataSectionSerializer<>() {
        @Override
        public String getMetadataSectionName() {
            return "animation";
        }

        @Override
        public AnimationMetadataSection fromJson(JsonObject json) {
            // Only width and height are read here, unlike Minecraft, which also reads frames,
            // frametime and interpolate.
            return new AnimationMetadataSection(json.has("width") ? json.get("width").getAsInt() : -1,
                    json.has("height") ? json.get("height").getAsInt() : -1);
        }
    };

    /** The declared width/height, else square frames of the image's smaller side. */
    public FrameSize calculateFrameSize(int imageWidth, int imageHeight) {
        if (frameWidth == -1 && frameHeight == -1) {
            int side = Math.min(imageWidth, imageHeight);
            return new FrameSize(side, side);
        }
        return new FrameSize(frameWidth != -1 ? frameWidth : imageWidth, frameHeight != -1 ? frameHeight : imageHeight);
    }
}
