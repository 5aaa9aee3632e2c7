// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.FloatTag: an immutable float tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class FloatTag extends NumericTag {
    private FloatTag(float data) {
        super(data, "f");
    }

    /**
     * -0.0F stays -0.0F here; the game's valueOf returns its shared positive ZERO.
     */
    public static FloatTag valueOf(float data) {
        return new FloatTag(data);
    }

    static FloatTag read(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(12);
        return valueOf(input.readFloat());
    }

    @Override public void write(DataOutput output) throws IOException { output.writeFloat(data.floatValue()); }
    @Override public byte getId() { return 5; }
}
