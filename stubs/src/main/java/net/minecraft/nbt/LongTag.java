// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.LongTag: an immutable long tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) {
        this.data = data;
    }

    public static LongTag valueOf(long data) {
        return new LongTag(data);
    }

    static LongTag read(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(16);
        return valueOf(input.readLong());
    }

    @Override public void write(DataOutput output) throws IOException { output.writeLong(data); }
    @Override public byte getId() { return 4; }
    @Override public LongTag copy() { return this; }
    @Override public long getAsLong() { return (long) data; }
    @Override public int getAsInt() { return (int) data; }
    @Override public short getAsShort() { return (short) (int) data; }
    @Override public byte getAsByte() { return (byte) (int) data; }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return (float) data; }

    @Override
    public String getAsString() {
        return Long.valueOf(data) + "L";
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof LongTag other && data == other.data;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(data).hashCode();
    }
}
