// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.structure.StructureStart: one placed
// structure (its pieces) kept in the chunk it started in; saved and loaded with that chunk's data.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public final class StructureStart {
    public static final String INVALID_START_ID = "INVALID";
    public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), 0, new PiecesContainer(List.of()));

    private final Structure structure;
    private final PiecesContainer pieceContainer;
    private final ChunkPos chunkPos;
    private int references;
    private BoundingBox cachedBoundingBox;

    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieceContainer) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.references = references;
        this.pieceContainer = pieceContainer;
    }

    public boolean isValid() {
        return !pieceContainer.isEmpty();
    }

    public BoundingBox getBoundingBox() {
        if (cachedBoundingBox == null) cachedBoundingBox = pieceContainer.calculateBoundingBox();
        return cachedBoundingBox;
    }

    /** Lets every piece touching the chunk box place its blocks. */
    public void placeInChunk(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
            RandomSource random, BoundingBox chunkBox, ChunkPos chunk) {
        List<StructurePiece> pieces = pieceContainer.pieces();
        if (pieces.isEmpty()) return;
        BoundingBox first = pieces.get(0).getBoundingBox();
        BlockPos pivot = new BlockPos((first.minX() + first.maxX()) / 2, first.minY(), (first.minZ() + first.maxZ()) / 2);
        for (StructurePiece piece : pieces) {
            if (piece.getBoundingBox().intersects(chunkBox)) piece.postProcess(level, manager, generator, random, chunkBox, chunk, pivot);
        }
    }

    public CompoundTag createTag(StructurePieceSerializationContext context, ChunkPos chunk) {
        CompoundTag tag = new CompoundTag();
        if (!isValid()) {
            tag.putString("id", INVALID_START_ID);
            return tag;
        }
        ResourceLocation id = context.level().registryAccess().registryOrThrow(Registries.STRUCTURE).getKey(structure);
        tag.putString("id", String.valueOf(id));
        tag.putInt("ChunkX", chunk.x);
        tag.putInt("ChunkZ", chunk.z);
        tag.putInt("references", references);
        tag.put("Children", pieceContainer.save(context));
        return tag;
    }

    /** Rebuilds a saved start; an unknown structure id or an invalid tag gives null. */
    public static StructureStart loadStaticStart(StructurePieceSerializationContext context, CompoundTag tag, long seed) {
        String id = tag.getString("id");
        if (INVALID_START_ID.equals(id)) return INVALID_START;
        ResourceLocation location = ResourceLocation.tryParse(id);
        Structure structure = location == null ? null
                : context.level().registryAccess().registryOrThrow(Registries.STRUCTURE).get(location);
        if (structure == null) {
            System.err.println("[stand-in] Unknown structure id: " + id);
            return null;
        }
        ChunkPos chunk = new ChunkPos(tag.getInt("ChunkX"), tag.getInt("ChunkZ"));
        PiecesContainer pieces = PiecesContainer.load(tag.getList("Children", Tag.TAG_COMPOUND), context);
        return new StructureStart(structure, chunk, tag.getInt("references"), pieces);
    }

    public ChunkPos getChunkPos() {
        return chunkPos;
    }

    public Structure getStructure() {
        return structure;
    }

    public List<StructurePiece> getPieces() {
        return pieceContainer.pieces();
    }

    public int getReferences() {
        return references;
    }

    public void addReference() {
        references++;
    }

    public boolean canBeReferenced() {
        return references < 1;
    }
}
