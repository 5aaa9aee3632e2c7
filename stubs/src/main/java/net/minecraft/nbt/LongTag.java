// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.LongTag: an immutable long tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class LongTag extends NumericTag {
    private LongTag(long data) {
        super(data, "L");
    }

    /**
     * Always new here; the game caches tags for small values.
     */
    public static LongTag valueOf(long data) {
        return new LongTag(data);
    }

    static LongTag read(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(16);
        return valueOf(input.readLong());
    }

    @Override public void write(DataOutput output) throws IOException { output.writeLong(data.longValue()); }
    @Override public byte getId() { return 4; }
}
