// Stand-in for Minecraft 1.21.1's net.minecraft.client.sounds.SoundManager: plays nothing; prints
// "[sound] <id>" for each sound and keeps the ids played.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

import host.Out;

public class SoundManager {
    private final List<String> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        String id = sound.getLocation().toString();
        played.add(id);
        Out.line("sound", id);
    }

    /** The ids of every sound played so far, in order. */
    public List<String> played() {
        return List.copyOf(played);
    }

    public int count() {
        return played.size();
    }
}
