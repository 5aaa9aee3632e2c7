// Stand-in for Minecraft 1.21.1's net.minecraft.client.resources.sounds.SoundInstance: a sound to
// play, by id, with its volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();

    float getVolume();

    float getPitch();
}
