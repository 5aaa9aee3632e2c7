// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.ByteTag: an immutable byte tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class ByteTag extends NumericTag {
    private ByteTag(byte data) {
        super(data, "b");
    }

    public static final ByteTag ZERO = new ByteTag((byte) 0);
    public static final ByteTag ONE = new ByteTag((byte) 1);

    public static ByteTag valueOf(boolean value) {
        return value ? ONE : ZERO;
    }

    /**
     * New instance per call here; the game returns cached tags, one per byte value.
     */
    public static ByteTag valueOf(byte data) {
        return new ByteTag(data);
    }

    static ByteTag read(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(9);
        return valueOf(input.readByte());
    }

    @Override public void write(DataOutput output) throws IOException { output.writeByte(data.byteValue()); }
    @Override public byte getId() { return 1; }
}
