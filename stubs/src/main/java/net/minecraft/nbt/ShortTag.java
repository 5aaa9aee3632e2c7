// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.ShortTag: an immutable short tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class ShortTag extends NumericTag {
    private ShortTag(short data) {
        super(data, "s");
    }

    public static ShortTag valueOf(short data) {
        // Always a new object here; the game caches small values.
        return new ShortTag(data);
    }

    static ShortTag read(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(10);
        return valueOf(input.readShort());
    }

    @Override public void write(DataOutput output) throws IOException { output.writeShort(data.shortValue()); }
    @Override public byte getId() { return 2; }
}
