// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.StructureManager: the structure starts and
// references of a level's chunks. The stand-in keeps its chunks' structure data here and saves it with
// the level's saved data, so starts survive a restart.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.saveddata.SavedData;

public class StructureManager {
    private static final String DATA_NAME = "stand_in_chunk_structures";

    private final ServerLevel level;
    private final LevelHeightAccessor height;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final LongSet generated = new LongOpenHashSet();
    private Stored stored;

    public StructureManager(ServerLevel level) {
        this(level, LevelHeightAccessor.create(level.getMinBuildHeight(), level.getHeight()));
    }

    public StructureManager(ServerLevel level, LevelHeightAccessor height) {
        this.level = level;
        this.height = height;
    }

    public ServerLevel level() {
        return level;
    }

    public LevelHeightAccessor heightAccessor() {
        return height;
    }

    /** The chunk at chunk coordinates x, z (kept once asked for). */
    public LevelChunk chunk(int x, int z) {
        load();
        return chunks.computeIfAbsent(ChunkPos.asLong(x, z), key -> newChunk(new ChunkPos(x, z)));
    }

    public LevelChunk chunkAt(BlockPos pos) {
        return chunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /** Whether the structure steps already ran for this chunk. */
    public boolean isGenerated(ChunkPos pos) {
        load();
        return generated.contains(pos.toLong());
    }

    public void markGenerated(ChunkPos pos) {
        load();
        generated.add(pos.toLong());
        stored.setDirty();
    }

    public StructureStart getStartForStructure(SectionPos section, Structure structure, ChunkAccess chunk) {
        return chunk.getStartForStructure(structure);
    }

    public void setStartForStructure(SectionPos section, Structure structure, StructureStart start, ChunkAccess chunk) {
        chunk.setStartForStructure(structure, start);
    }

    public void addReferenceForStructure(SectionPos section, Structure structure, long reference, ChunkAccess chunk) {
        chunk.addReferenceForStructure(structure, reference);
    }

    /** The structures whose starts the chunk at pos references (by structure, the referenced chunks). */
    public Map<Structure, LongSet> getAllStructuresAt(BlockPos pos) {
        return chunkAt(pos).getAllReferences();
    }

    /** The referenced start of structure whose bounding box holds pos, or the invalid start. */
    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        for (StructureStart start : startsForStructure(new ChunkPos(pos), structure::equals)) {
            if (start.isValid() && start.getBoundingBox().isInside(pos)) return start;
        }
        return StructureStart.INVALID_START;
    }

    /** The referenced start of structure with a piece holding pos, or the invalid start. */
    public StructureStart getStructureWithPieceAt(BlockPos pos, Structure structure) {
        for (StructureStart start : startsForStructure(new ChunkPos(pos), structure::equals)) {
            if (!start.isValid() || !start.getBoundingBox().isInside(pos)) continue;
            for (StructurePiece piece : start.getPieces()) if (piece.getBoundingBox().isInside(pos)) return start;
        }
        return StructureStart.INVALID_START;
    }

    public boolean hasAnyStructureAt(BlockPos pos) {
        for (StructureStart start : startsForChunk(new ChunkPos(pos))) {
            if (start.getBoundingBox().isInside(pos)) return true;
        }
        return false;
    }

    /** The valid starts, of the structures matching the filter, that the chunk references. */
    public List<StructureStart> startsForStructure(ChunkPos pos, Predicate<Structure> filter) {
        List<StructureStart> starts = new ArrayList<>();
        for (Map.Entry<Structure, LongSet> entry : chunk(pos.x, pos.z).getAllReferences().entrySet()) {
            if (!filter.test(entry.getKey())) continue;
            for (long reference : entry.getValue()) {
                ChunkPos origin = new ChunkPos(reference);
                StructureStart start = chunk(origin.x, origin.z).getStartForStructure(entry.getKey());
                if (start != null && start.isValid()) starts.add(start);
            }
        }
        return starts;
    }

    /** Every valid start the chunk references. */
    public List<StructureStart> startsForChunk(ChunkPos pos) {
        return startsForStructure(pos, structure -> true);
    }

    private LevelChunk newChunk(ChunkPos pos) {
        LevelChunk chunk = new LevelChunk(level, pos, height);
        chunk.onUnsaved(() -> { if (stored != null) stored.setDirty(); });
        return chunk;
    }

    /** Reads the saved chunks once, when first needed (the structure registry is ready by then). */
    private void load() {
        if (stored != null) return;
        stored = level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(Stored::new, Stored::read, null), DATA_NAME);
        stored.owner = this;
        CompoundTag tag = stored.raw;
        for (long pos : tag.getLongArray("generated")) generated.add(pos);
        StructurePieceSerializationContext context = StructurePieceSerializationContext.fromLevel(level);
        var structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        for (Tag item : tag.getList("chunks", Tag.TAG_COMPOUND)) {
            CompoundTag entry = (CompoundTag) item;
            ChunkPos pos = new ChunkPos(entry.getLong("pos"));
            LevelChunk chunk = newChunk(pos);
            chunks.put(pos.toLong(), chunk);
            CompoundTag starts = entry.getCompound("starts");
            for (String key : starts.getAllKeys()) {
                Structure structure = structures.get(ResourceLocation.tryParse(key));
                StructureStart start = StructureStart.loadStaticStart(context, starts.getCompound(key), level.getSeed());
                if (structure != null && start != null) chunk.setStartForStructure(structure, start);
            }
            CompoundTag references = entry.getCompound("references");
            for (String key : references.getAllKeys()) {
                Structure structure = structures.get(ResourceLocation.tryParse(key));
                if (structure == null) continue;
                for (long reference : references.getLongArray(key)) chunk.addReferenceForStructure(structure, reference);
            }
            chunk.setUnsaved(false);
        }
    }

    private CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        tag.putLongArray("generated", generated.toLongArray());
        StructurePieceSerializationContext context = StructurePieceSerializationContext.fromLevel(level);
        var structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        ListTag list = new ListTag();
        for (LevelChunk chunk : chunks.values()) {
            if (chunk.getAllStarts().isEmpty() && chunk.getAllReferences().isEmpty()) continue;
            CompoundTag entry = new CompoundTag();
            entry.putLong("pos", chunk.getPos().toLong());
            CompoundTag starts = new CompoundTag();
            chunk.getAllStarts().forEach((structure, start) -> {
                ResourceLocation id = structures.getKey(structure);
                if (id != null) starts.put(id.toString(), start.createTag(context, chunk.getPos()));
            });
            entry.put("starts", starts);
            CompoundTag references = new CompoundTag();
            chunk.getAllReferences().forEach((structure, refs) -> {
                ResourceLocation id = structures.getKey(structure);
                if (id != null) references.putLongArray(id.toString(), refs.toLongArray());
            });
            entry.put("references", references);
            list.add(entry);
            chunk.setUnsaved(false);
        }
        tag.put("chunks", list);
        return tag;
    }

    /** The saved data file holding the structure data of this level's chunks. */
    private static final class Stored extends SavedData {
        private CompoundTag raw = new CompoundTag();
        private StructureManager owner;

        private static Stored read(CompoundTag tag, HolderLookup.Provider registries) {
            Stored stored = new Stored();
            stored.raw = tag;
            return stored;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            CompoundTag current = owner == null ? raw : owner.write();
            raw = current;
            return tag.merge(current);
        }
    }
}
