// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.Style: text style. Only the empty style exists here:
// nothing sets a colour or format.
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style();

    private Style() {
    }
}
