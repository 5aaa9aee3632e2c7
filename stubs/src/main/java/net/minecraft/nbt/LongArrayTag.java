// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.LongArrayTag: a mutable long array tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * Only a Tag here; the game's LongArrayTag is also a list of LongTag elements through
 * CollectionTag, with size, get and add, which this stub lacks.
 */
public final class LongArrayTag implements Tag {
    private long[] data;

    public LongArrayTag(long[] data) {
        this.data = data;
    }

    static LongArrayTag read(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(24);
        int n = input.readInt();
        if (n < 0) throw new IOException("Negative array length " + n);
        accounter.accountBytes(8, n);
        long[] values = new long[n];
        for (int i = 0; i < n; i++) values[i] = input.readLong();
        return new LongArrayTag(values);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (long v : data) output.writeLong(v);
    }

    @Override public byte getId() { return 12; }
    @Override public LongArrayTag copy() { return new LongArrayTag(data.clone()); }

    public long[] getAsArray() {
        return data;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) b.append(i == 0 ? "" : ",").append(data[i]).append("L");
        return b.append(']').toString();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof LongArrayTag other && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
