// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.ComponentContents: what a component shows itself.
package net.minecraft.network.chat;

public interface ComponentContents {
    /** The plain text of this part alone (siblings excluded). */
    String resolve();
}
