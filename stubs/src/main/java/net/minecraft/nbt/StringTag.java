// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.StringTag: an immutable string tag (modified UTF-8 on disk).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class StringTag implements Tag {
    private static final StringTag EMPTY = new StringTag("");
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    public static StringTag valueOf(String data) {
        if (data == null) throw new NullPointerException("Null string not allowed");
        return data.isEmpty() ? EMPTY : new StringTag(data);
    }

    static StringTag read(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(36);
        String s = input.readUTF();
        accounter.accountBytes(2, s.length());
        return valueOf(s);
    }

    @Override public void write(DataOutput output) throws IOException { output.writeUTF(data); }
    @Override public byte getId() { return TAG_STRING; }
    @Override public StringTag copy() { return this; }
    @Override public String getAsString() { return data; }

    @Override
    public String toString() {
        return quoteAndEscape(data);
    }

    /**
     * Always wraps in double quotes, escaping backslashes and double quotes; the game switches to
     * single quotes when a double quote comes first in the text.
     */
    public static String quoteAndEscape(String text) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '\\' || c == '"') b.append('\\');
            b.append(c);
        }
        return b.append('"').toString();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof StringTag other && data.equals(other.data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }
}
