// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.chunk.ChunkAccess: a chunk's structure starts and
// references (blocks live in the level).
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Keeps structure starts and references per structure in insertion order and reports changes
 * through a hook.
 */
public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;
    protected final LevelHeightAccessor levelHeightAccessor;
    private final Map<Structure, StructureStart> structureStarts = new LinkedHashMap<>();
    private final Map<Structure, LongSet> structuresReferences = new LinkedHashMap<>();
    private Runnable onUnsaved = () -> { };

    protected ChunkAccess(ChunkPos chunkPos, LevelHeightAccessor levelHeightAccessor) {
        this.chunkPos = chunkPos;
        this.levelHeightAccessor = levelHeightAccessor;
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    public int getMinSection() {
        return levelHeightAccessor.getMinBuildHeight() >> 4;
    }

    public StructureStart getStartForStructure(Structure structure) {
        return structureStarts.get(structure);
    }

    public void setStartForStructure(Structure structure, StructureStart start) {
        structureStarts.put(structure, start);
        setUnsaved(true);
    }

    public Map<Structure, StructureStart> getAllStarts() {
        return structureStarts;
    }

    public LongSet getReferencesForStructure(Structure structure) {
        return structuresReferences.getOrDefault(structure, new LongOpenHashSet());
    }

    public void addReferenceForStructure(Structure structure, long reference) {
        structuresReferences.computeIfAbsent(structure, ignored -> new LongOpenHashSet()).add(reference);
        setUnsaved(true);
    }

    public Map<Structure, LongSet> getAllReferences() {
        return structuresReferences;
    }

    public void setUnsaved(boolean unsaved) {
        // Unlike Minecraft, which stores the flag, no unsaved state is kept: true runs the
        // onUnsaved hook and false does nothing.
        if (unsaved) onUnsaved.run();
    }

    /** Stand-in hook: what to run when the chunk is marked unsaved. */
    public void onUnsaved(Runnable action) {
        this.onUnsaved = action;
    }
}
