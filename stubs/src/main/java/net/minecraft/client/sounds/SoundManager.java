// Stand-in for Minecraft 1.21.1's net.minecraft.client.sounds.SoundManager: plays nothing; prints "[sound] <id>".
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

import host.Out;

public class SoundManager {
    public void play(SimpleSoundInstance sound) {
        Out.line("sound", sound.getLocation().toString());
    }
}
