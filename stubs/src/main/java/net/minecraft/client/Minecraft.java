// Stand-in for Minecraft 1.21.1's net.minecraft.client.Minecraft: the one client instance, with the
// player, the client level, the open screen (427 x 240 GUI), a fixed-width font, sounds and
// particles.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import host.Out;

public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    /** The player; in the single-process host this is the server's player object. */
    public ServerPlayer player;
    /** The client-side level, or null when no world is loaded. */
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

    /**
     * Replaces the open screen: the old one is told it was removed, the new one is initialised at
     * the GUI size. Prints "[screen] open Class "title"" or "[screen] close".
     */
    public void setScreen(Screen next) {
        Screen old = screen;
        if (old != null) old.removed();
        screen = next;
        if (next != null) {
            next.added();
            Out.line("screen", "open " + name(next) + " \"" + next.getTitle().getString() + "\"");
            next.init(this, GUI_WIDTH, GUI_HEIGHT);
        } else if (old != null) {
            Out.line("screen", "close");
        }
    }

    /** The class name without its package, nested classes joined with a dot. */
    public static String name(Screen screen) {
        String name = screen.getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1).replace('$', '.');
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
