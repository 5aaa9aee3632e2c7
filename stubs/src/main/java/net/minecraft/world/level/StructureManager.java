// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.StructureManager. The stand-in keeps its
// chunks here and saves their structure starts with the level's saved data.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Unlike vanilla's StructureManager, which reaches chunks through the level it wraps, this one
 * keeps its own chunks, creates each on first request and stores every start and the generated
 * flags in a single saved-data entry; load reads that entry before any chunk lookup.
 */
public class StructureManager {
    private final ServerLevel level;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final LongSet generated = new LongOpenHashSet();
    private Stored stored;

    public StructureManager(ServerLevel level) {
        this.level = level;
    }

    /** Stand-in: the chunk at chunk coordinates x, z. */
    public LevelChunk chunk(int x, int z) {
        load();
        return chunks.computeIfAbsent(ChunkPos.asLong(x, z), key -> newChunk(new ChunkPos(x, z)));
    }

    public LevelChunk chunkAt(BlockPos pos) {
        return chunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /** Stand-in: whether the structure steps already ran for this chunk. */
    public boolean isGenerated(ChunkPos pos) {
        load();
        return generated.contains(pos.toLong());
    }

    public void markGenerated(ChunkPos pos) {
        load();
        generated.add(pos.toLong());
        stored.setDirty();
    }

    public void setStartForStructure(SectionPos section, Structure structure, StructureStart start, ChunkAccess chunk) {
        chunk.setStartForStructure(structure, start);
    }

    public void addReferenceForStructure(SectionPos section, Structure structure, long reference, ChunkAccess chunk) {
        chunk.addReferenceForStructure(structure, reference);
    }

    public Map<Structure, LongSet> getAllStructuresAt(BlockPos pos) {
        return chunkAt(pos).getAllReferences();
    }

    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        for (long reference : chunkAt(pos).getReferencesForStructure(structure)) {
            StructureStart start = start(structure, reference);
            if (start != null && start.isValid() && start.getBoundingBox().isInside(pos)) return start;
        }
        return StructureStart.INVALID_START;
    }

    /** Stand-in: every valid start the chunk references. */
    public List<StructureStart> startsForChunk(ChunkPos pos) {
        List<StructureStart> starts = new ArrayList<>();
        chunk(pos.x, pos.z).getAllReferences().forEach((structure, references) -> {
            for (long reference : references) {
                StructureStart start = start(structure, reference);
                if (start != null && start.isValid()) starts.add(start);
            }
        });
        return starts;
    }

    /** Stand-in: references the start from every chunk its box covers. */
    public void addReferences(StructureStart start) {
        BoundingBox box = start.getBoundingBox();
        for (int x = box.minX() >> 4; x <= box.maxX() >> 4; x++) {
            for (int z = box.minZ() >> 4; z <= box.maxZ() >> 4; z++) {
                chunk(x, z).addReferenceForStructure(start.getStructure(), start.getChunkPos().toLong());
            }
        }
    }

    private StructureStart start(Structure structure, long chunk) {
        ChunkPos origin = new ChunkPos(chunk);
        return chunk(origin.x, origin.z).getStartForStructure(structure);
    }

    private LevelChunk newChunk(ChunkPos pos) {
        LevelChunk chunk = new LevelChunk(level, pos);
        chunk.onUnsaved(() -> {
            if (stored != null) stored.setDirty();
        });
        return chunk;
    }

    // Read when first needed (the registries are ready by then); references are rebuilt from the starts.
    private void load() {
        if (stored != null) return;
        stored = level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(Stored::new, Stored::read, null), "stand_in_structures");
        stored.owner = this;
        for (long pos : stored.raw.getLongArray("generated")) generated.add(pos);
        StructurePieceSerializationContext context = new StructurePieceSerializationContext(level);
        for (Tag saved : stored.raw.getList("starts", Tag.TAG_COMPOUND)) {
            StructureStart start = StructureStart.loadStaticStart(context, (CompoundTag) saved);
            if (start == null || !start.isValid()) continue;
            // References are rebuilt here from each start's box instead of being read from saved
            // chunk data as in vanilla, so a start that fails to load leaves no references behind.
            chunk(start.getChunkPos().x, start.getChunkPos().z).setStartForStructure(start.getStructure(), start);
            addReferences(start);
        }
    }

    private CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        tag.putLongArray("generated", generated.toLongArray());
        StructurePieceSerializationContext context = new StructurePieceSerializationContext(level);
        ListTag starts = new ListTag();
        // Only starts are written, never references; vanilla keeps both in each chunk's own saved
        // data.
        for (LevelChunk chunk : chunks.values()) {
            for (StructureStart start : chunk.getAllStarts().values()) starts.add(start.createTag(context));
        }
        tag.put("starts", starts);
        return tag;
    }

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
            raw = owner == null ? raw : owner.write();
            return tag.merge(raw);
        }
    }
}
