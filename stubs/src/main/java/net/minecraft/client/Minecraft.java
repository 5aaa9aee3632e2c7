// Stand-in for Minecraft 1.21.1's net.minecraft.client.Minecraft: the client (GUI 427 x 240).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import host.Out;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The server's player object: client and server share one process. */
    public ServerPlayer player;
    public Level level;
    public Screen screen;
    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final SoundManager soundManager = new SoundManager();

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen next) {
        Screen old = screen;
        screen = next;
        if (next != null) {
            Out.line("screen", "open " + name(next) + " \"" + next.getTitle().getString() + "\"");
            // The size here is always 427 x 240, unlike Minecraft, which uses the window's scaled
            // size, and the old screen's removed() is never called.
            next.init(this, 427, 240);
        } else if (old != null) {
            Out.line("screen", "close");
        }
    }

    public static String name(Screen screen) {
        String name = screen.getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1).replace('$', '.');
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
