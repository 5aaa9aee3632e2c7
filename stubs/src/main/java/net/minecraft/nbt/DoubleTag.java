// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.DoubleTag: an immutable double tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class DoubleTag extends NumericTag {
    private DoubleTag(double data) {
        super(data, "d");
    }

    /**
     * -0.0 stays -0.0 here; the game's valueOf returns its shared positive ZERO.
     */
    public static DoubleTag valueOf(double data) {
        return new DoubleTag(data);
    }

    static DoubleTag read(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(16);
        return valueOf(input.readDouble());
    }

    @Override public void write(DataOutput output) throws IOException { output.writeDouble(data.doubleValue()); }
    @Override public byte getId() { return 6; }
}
