// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.NumericTag: base of the immutable number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    final Number data;
    private final String suffix;

    NumericTag(Number data, String suffix) {
        this.data = data;
        this.suffix = suffix;
    }

    /** Floating values round down, as the game's number tags do. */
    public long getAsLong() {
        return data instanceof Double || data instanceof Float ? (long) Math.floor(data.doubleValue()) : data.longValue();
    }

    /**
     * Floating values outside the int range wrap here, 3e9 giving -1294967296, where the game's
     * float and double tags clamp to Integer.MAX_VALUE.
     */
    public int getAsInt() {
        return (int) getAsLong();
    }

    public short getAsShort() {
        return (short) getAsInt();
    }

    public byte getAsByte() {
        return (byte) getAsInt();
    }

    public double getAsDouble() {
        return data.doubleValue();
    }

    public float getAsFloat() {
        return data.floatValue();
    }

    @Override
    public NumericTag copy() {
        return this;
    }

    @Override
    public String getAsString() {
        return data + suffix;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other != null && other.getClass() == getClass() && data.equals(((NumericTag) other).data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
