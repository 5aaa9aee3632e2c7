// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.structure.StructureStart: one placed structure.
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
    public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), 0, new PiecesContainer(List.of()));

    private final Structure structure;
    private final PiecesContainer pieceContainer;
    private final ChunkPos chunkPos;
    private final int references;

    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieceContainer) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.references = references;
        this.pieceContainer = pieceContainer;
    }

    public boolean isValid() {
        return !pieceContainer.isEmpty();
    }

    /**
     * Returns the raw piece bounds; the game caches them after passing them through the
     * structure's bounding-box adjustment.
     */
    public BoundingBox getBoundingBox() {
        return pieceContainer.calculateBoundingBox();
    }

    public Structure getStructure() {
        return structure;
    }

    public ChunkPos getChunkPos() {
        return chunkPos;
    }

    public void placeInChunk(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
            RandomSource random, BoundingBox chunkBox, ChunkPos chunk) {
        BoundingBox first = pieceContainer.pieces().get(0).getBoundingBox();
        // The pivot is the first piece's minimum corner; the game uses its x and z centre and
        // calls the structure's afterPlace afterwards.
        BlockPos pivot = new BlockPos(first.minX(), first.minY(), first.minZ());
        for (StructurePiece piece : pieceContainer.pieces()) {
            if (piece.getBoundingBox().intersects(chunkBox)) piece.postProcess(level, manager, generator, random, chunkBox, chunk, pivot);
        }
    }

    public CompoundTag createTag(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        // An invalid start is not written as "INVALID" as in the game, and loading has no
        // INVALID_START case.
        ResourceLocation id = context.level().registryAccess().registryOrThrow(Registries.STRUCTURE).getKey(structure);
        tag.putString("id", String.valueOf(id));
        tag.putInt("ChunkX", chunkPos.x);
        tag.putInt("ChunkZ", chunkPos.z);
        tag.putInt("references", references);
        tag.put("Children", pieceContainer.save(context));
        return tag;
    }

    public static StructureStart loadStaticStart(StructurePieceSerializationContext context, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        Structure structure = id == null ? null : context.level().registryAccess().registryOrThrow(Registries.STRUCTURE).get(id);
        if (structure == null) {
            System.err.println("[stand-in] Unknown structure id: " + tag.getString("id"));
            return null;
        }
        ChunkPos chunk = new ChunkPos(tag.getInt("ChunkX"), tag.getInt("ChunkZ"));
        PiecesContainer pieces = PiecesContainer.load(tag.getList("Children", Tag.TAG_COMPOUND), context);
        return new StructureStart(structure, chunk, tag.getInt("references"), pieces);
    }
}
