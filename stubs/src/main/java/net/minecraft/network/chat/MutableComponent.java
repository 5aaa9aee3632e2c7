// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.MutableComponent: a component with its style.
package net.minecraft.network.chat;

import java.util.Objects;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final Style style;

    public MutableComponent(ComponentContents contents, Style style) {
        this.contents = contents;
        this.style = style;
    }

    @Override
    public ComponentContents getContents() {
        return contents;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public boolean equals(Object o) {
        // Holds no siblings; the game's equals also compares the sibling lists.
        return this == o || o instanceof MutableComponent m && contents.equals(m.contents) && style.equals(m.style);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contents, style);
    }

    @Override
    public String toString() {
        return contents.toString();
    }
}
