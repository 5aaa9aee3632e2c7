// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.chunk.ChunkAccess: a chunk's structure starts
// and structure references (blocks live in the level in this stand-in).
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public abstract class ChunkAccess {
    protected final ChunkPos chunkPos;
    protected final LevelHeightAccessor levelHeightAccessor;
    private final Map<Structure, StructureStart> structureStarts = new LinkedHashMap<>();
    private final Map<Structure, LongSet> structuresReferences = new LinkedHashMap<>();
    private volatile boolean unsaved;
    private Runnable onUnsaved = () -> { };

    protected ChunkAccess(ChunkPos chunkPos, LevelHeightAccessor levelHeightAccessor) {
        this.chunkPos = chunkPos;
        this.levelHeightAccessor = levelHeightAccessor;
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    public int getMinBuildHeight() {
        return levelHeightAccessor.getMinBuildHeight();
    }

    public int getMaxBuildHeight() {
        return levelHeightAccessor.getMaxBuildHeight();
    }

    /** The lowest 16-block section index (y >> 4). */
    public int getMinSection() {
        return getMinBuildHeight() >> 4;
    }

    public StructureStart getStartForStructure(Structure structure) {
        return structureStarts.get(structure);
    }

    public void setStartForStructure(Structure structure, StructureStart start) {
        structureStarts.put(structure, start);
        setUnsaved(true);
    }

    public Map<Structure, StructureStart> getAllStarts() {
        return Collections.unmodifiableMap(structureStarts);
    }

    public LongSet getReferencesForStructure(Structure structure) {
        return structuresReferences.getOrDefault(structure, new LongOpenHashSet());
    }

    public void addReferenceForStructure(Structure structure, long reference) {
        structuresReferences.computeIfAbsent(structure, ignored -> new LongOpenHashSet()).add(reference);
        setUnsaved(true);
    }

    public Map<Structure, LongSet> getAllReferences() {
        return Collections.unmodifiableMap(structuresReferences);
    }

    /** Marks the chunk for saving; the stand-in's chunk store saves it with the level's data. */
    public void setUnsaved(boolean unsaved) {
        this.unsaved = unsaved;
        if (unsaved) onUnsaved.run();
    }

    public boolean isUnsaved() {
        return unsaved;
    }

    /** Stand-in hook: what to run when the chunk is marked unsaved. */
    public void onUnsaved(Runnable action) {
        this.onUnsaved = action;
    }
}
