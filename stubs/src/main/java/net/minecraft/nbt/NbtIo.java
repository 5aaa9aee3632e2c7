// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.NbtIo: the real binary NBT format (a named root compound),
// optionally gzip-compressed, read through an NbtAccounter.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (InputStream in = Files.newInputStream(path)) {
            return readCompressed(in, accounter);
        }
    }

    public static CompoundTag readCompressed(InputStream input, NbtAccounter accounter) throws IOException {
        DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(input)));
        return read(data, accounter);
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        // Opens without StandardOpenOption.SYNC here; the game's version adds SYNC, so its writes
        // are forced to the storage device.
        try (OutputStream out = Files.newOutputStream(path, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE)) {
            writeCompressed(tag, out);
        }
    }

    /**
     * The caller's stream is finished but left open here; the game's version writes inside
     * try-with-resources and closes the stream it was given.
     */
    public static void writeCompressed(CompoundTag tag, OutputStream output) throws IOException {
        GZIPOutputStream gzip = new GZIPOutputStream(output);
        DataOutputStream data = new DataOutputStream(new BufferedOutputStream(gzip));
        write(tag, data);
        data.flush();
        gzip.finish();
        gzip.flush();
    }

    /** Reads a named root tag, which must be a compound. */
    public static CompoundTag read(DataInput input, NbtAccounter accounter) throws IOException {
        Tag tag = readUnnamedTag(input, accounter);
        if (tag instanceof CompoundTag compound) return compound;
        throw new IOException("Root tag must be a named compound tag");
    }

    /** Writes a root: type id, empty name, payload. */
    public static void write(CompoundTag tag, DataOutput output) throws IOException {
        writeUnnamedTag(tag, output);
    }

    public static void writeUnnamedTag(Tag tag, DataOutput output) throws IOException {
        output.writeByte(tag.getId());
        if (tag.getId() != Tag.TAG_END) {
            output.writeUTF("");
            tag.write(output);
        }
    }

    /**
     * An IOException from the payload propagates unchanged here; the game's version wraps it in a
     * ReportedNbtException that carries a crash report.
     */
    public static Tag readUnnamedTag(DataInput input, NbtAccounter accounter) throws IOException {
        byte type = input.readByte();
        if (type == Tag.TAG_END) return EndTag.INSTANCE;
        input.readUTF();
        return readTagPayload(type, input, accounter);
    }

    static Tag readTagPayload(byte type, DataInput input, NbtAccounter accounter) throws IOException {
        return switch (type) {
            case Tag.TAG_END -> EndTag.INSTANCE;
            case Tag.TAG_BYTE -> ByteTag.read(input, accounter);
            case Tag.TAG_SHORT -> ShortTag.read(input, accounter);
            case Tag.TAG_INT -> IntTag.read(input, accounter);
            case Tag.TAG_LONG -> LongTag.read(input, accounter);
            case Tag.TAG_FLOAT -> FloatTag.read(input, accounter);
            case Tag.TAG_DOUBLE -> DoubleTag.read(input, accounter);
            case Tag.TAG_BYTE_ARRAY -> ByteArrayTag.read(input, accounter);
            case Tag.TAG_STRING -> StringTag.read(input, accounter);
            case Tag.TAG_LIST -> ListTag.read(input, accounter);
            case Tag.TAG_COMPOUND -> CompoundTag.read(input, accounter);
            case Tag.TAG_INT_ARRAY -> IntArrayTag.read(input, accounter);
            case Tag.TAG_LONG_ARRAY -> LongArrayTag.read(input, accounter);
            default -> throw new IOException("Invalid tag id: " + type);
        };
    }
}
