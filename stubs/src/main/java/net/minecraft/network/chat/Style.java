// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.Style: text style (only colour and bold kept).
package net.minecraft.network.chat;

import java.util.Objects;

public final class Style {
    public static final Style EMPTY = new Style(null, false);
    private final Integer color;
    private final boolean bold;

    private Style(Integer color, boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public Integer getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isEmpty() {
        return this == EMPTY || color == null && !bold;
    }

    public Style withColor(int rgb) {
        return new Style(rgb, bold);
    }

    public Style withBold(Boolean value) {
        return new Style(color, Boolean.TRUE.equals(value));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(color, s.color) && bold == s.bold;
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold);
    }
}
