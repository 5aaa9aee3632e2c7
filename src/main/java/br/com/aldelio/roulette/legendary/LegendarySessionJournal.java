/*
 * Keeps transaction sessions as NBT compounds keyed by their transaction UUID and mirrors them in
 * a compressed file. load fills memory from disk, and get and snapshots hand out copies, so
 * callers cannot change the stored state. put writes the whole updated set to disk before swapping
 * it into memory.
 */
package br.com.aldelio.roulette.legendary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;

/** Diário autônomo de sessões. A escrita atômica em disco precede a atualização em memória. */
public final class LegendarySessionJournal {
    private final Path path;
    private final Map<UUID, CompoundTag> sessions = new HashMap<>();

    public LegendarySessionJournal(Path path) {
        this.path = path;
    }

    public void load() throws IOException {
        if (!Files.exists(path)) return;
        CompoundTag root;
        try (InputStream stream = Files.newInputStream(path)) {
            // Reading is capped at 64 MiB of accounted NBT, and a file that exceeds the cap throws
            // instead of loading.
            root = NbtIo.readCompressed(stream, NbtAccounter.create(64L * 1024 * 1024));
        }
        // Only schema 1 is accepted; a missing key reads as 0 and is rejected too.
        if (root.getInt("schema") != 1) throw new IOException("Unsupported legendary journal schema");
        for (Tag raw : root.getList("sessions", Tag.TAG_COMPOUND)) {
            CompoundTag session = (CompoundTag) raw;
            UUID id = session.getUUID("transaction");
            // Two entries with the same transaction UUID reject the file.
            if (sessions.putIfAbsent(id, session.copy()) != null)
                throw new IOException("Duplicate legendary transaction");
        }
    }

    public CompoundTag get(UUID id) {
        CompoundTag value = sessions.get(id);
        return value == null ? null : value.copy();
    }

    public Collection<CompoundTag> snapshots() {
        return sessions.values().stream().map(CompoundTag::copy).toList();
    }

    /** Grava a sessão em disco antes de torná-la visível em memória. */
    public void put(CompoundTag session) throws IOException {
        UUID id = session.getUUID("transaction");
        // Working on a copy means a failed write leaves memory unchanged. A new session whose
        // write throws keeps the old map intact, and a session with an existing UUID replaces the
        // old entry.
        Map<UUID, CompoundTag> candidate = new HashMap<>(sessions);
        candidate.put(id, session.copy());
        write(candidate);
        sessions.clear();
        sessions.putAll(candidate);
    }

    private void write(Map<UUID, CompoundTag> values) throws IOException {
        CompoundTag root = new CompoundTag();
        root.putInt("schema", 1);
        ListTag list = new ListTag();
        // Sorting by UUID makes the file order independent of HashMap iteration order.
        values.entrySet().stream().sorted(Map.Entry.comparingByKey())
                .forEach(entry -> list.add(entry.getValue()));
        root.put("sessions", list);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        NbtIo.writeCompressed(root, output);
        AtomicFiles.write(path, output.toByteArray());
    }
}
