// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.ByteArrayTag: a mutable byte array tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * Only a Tag here; the game's ByteArrayTag in this version is also a list of ByteTag elements
 * through CollectionTag, with size, get and add, which this stub lacks.
 */
public final class ByteArrayTag implements Tag {
    private byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    static ByteArrayTag read(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(24);
        int n = input.readInt();
        if (n < 0) throw new IOException("Negative array length " + n);
        accounter.accountBytes(1, n);
        byte[] values = new byte[n];
        for (int i = 0; i < n; i++) values[i] = input.readByte();
        return new ByteArrayTag(values);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (byte v : data) output.writeByte(v);
    }

    @Override public byte getId() { return 7; }
    @Override public ByteArrayTag copy() { return new ByteArrayTag(data.clone()); }

    public byte[] getAsArray() {
        return data;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) b.append(i == 0 ? "" : ",").append(data[i]).append("B");
        return b.append(']').toString();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ByteArrayTag other && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
