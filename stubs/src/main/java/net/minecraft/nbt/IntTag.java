// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.IntTag: an immutable int tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class IntTag extends NumericTag {
    private IntTag(int data) {
        super(data, "");
    }

    /**
     * Always new here; the game caches tags for small values.
     */
    public static IntTag valueOf(int data) {
        return new IntTag(data);
    }

    static IntTag read(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(12);
        return valueOf(input.readInt());
    }

    @Override public void write(DataOutput output) throws IOException { output.writeInt(data.intValue()); }
    @Override public byte getId() { return 3; }
}
