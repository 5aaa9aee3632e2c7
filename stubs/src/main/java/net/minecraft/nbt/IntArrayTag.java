// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.IntArrayTag: a mutable int array tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * Only a Tag here; the game's IntArrayTag is also a list of IntTag elements through CollectionTag,
 * with get, set and add, which this stub lacks beyond size.
 */
public final class IntArrayTag implements Tag {
    private int[] data;

    public IntArrayTag(int[] data) {
        this.data = data;
    }

    static IntArrayTag read(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(24);
        int n = input.readInt();
        if (n < 0) throw new IOException("Negative array length " + n);
        accounter.accountBytes(4, n);
        int[] values = new int[n];
        for (int i = 0; i < n; i++) values[i] = input.readInt();
        return new IntArrayTag(values);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (int v : data) output.writeInt(v);
    }

    @Override public byte getId() { return 11; }
    @Override public IntArrayTag copy() { return new IntArrayTag(data.clone()); }

    public int[] getAsArray() {
        return data;
    }

    public int size() {
        return data.length;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) b.append(i == 0 ? "" : ",").append(data[i]).append("");
        return b.append(']').toString();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof IntArrayTag other && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
