/*
 * Places one master chest block at a fixed target during chunk post-processing, and saves and
 * restores that target in the piece's data. The first constructor is used when a site is found or
 * indexed. The second rebuilds the piece from the "target" long that addAdditionalSaveData writes.
 * postProcess runs once per chunk box. It acts only in the box holding the target, and it
 * re-checks the site against the real world before it writes the block.
 */
package br.com.aldelio.roulette.legendary.worldgen;

import br.com.aldelio.roulette.legendary.LegendaryRegistry;
import br.com.aldelio.roulette.legendary.MasterChestBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public final class MasterChestPiece extends StructurePiece {
    private final BlockPos target;

    public MasterChestPiece(BlockPos pos) {
        // The box covers the chest block and the block above it, one column wide, so both blocks
        // checked in postProcess fall inside the piece.
        super(MasterChestWorldgen.PIECE.get(), 0, new BoundingBox(pos.getX(), pos.getY(), pos.getZ(), pos.getX(), pos.getY() + 1, pos.getZ()));
        // An immutable copy keeps target fixed even if the caller's position is a mutable one.
        this.target = pos.immutable();
    }

    public MasterChestPiece(StructurePieceSerializationContext ignored, CompoundTag data) {
        super(MasterChestWorldgen.PIECE.get(), data);
        // Decodes the packed position that addAdditionalSaveData stores under the same key.
        target = BlockPos.of(data.getLong("target"));
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext ignored, CompoundTag data) {
        data.putLong("target", target.asLong());
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
            RandomSource random, BoundingBox box, ChunkPos chunk, BlockPos pivot) {
        // Calls for boxes that don't contain target return at once, so at most the box holding it
        // places the block; targets outside the world border are also skipped.
        if (!box.isInside(target) || !level.getLevel().getWorldBorder().isWithinBounds(target)) return;
        // Only place the chest on an empty spot above sturdy, dry ground.
        if (level.getBlockState(target).is(LegendaryRegistry.MASTER_CHEST.get())) return;
        // The chest and the block above must be air, and the ground below must hold no fluid and
        // have a sturdy top face, or nothing is placed.
        if (!level.getBlockState(target).isAir() || !level.getBlockState(target.above()).isAir()
                || !level.getFluidState(target.below()).isEmpty()
                || !level.getBlockState(target.below())
                        .isFaceSturdy(level, target.below(), Direction.UP)) return;
        // UPDATE_CLIENTS sends the change to clients without neighbour updates. The identity is set
        // only when the block really changed and carries the expected block entity.
        if (level.setBlock(target, LegendaryRegistry.MASTER_CHEST.get().defaultBlockState(), Block.UPDATE_CLIENTS)
                && level.getBlockEntity(target) instanceof MasterChestBlockEntity chest) {
            chest.generatedIdentity();
        }
    }
}
