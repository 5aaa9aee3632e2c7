/*
 * Decides which chunks hold a master chest start by replacing random-spread grid math with
 * LegendaryPlacement's candidate function, driven by the configured distance. Each region of
 * spacing chunks gets one candidate block position. A chunk qualifies only when it contains its
 * own region's candidate. The rules, seed and dimension lookup are read from MasterChestWorldgen
 * at call time. Config changes take effect without new instances.
 */
package br.com.aldelio.roulette.legendary.worldgen;

import br.com.aldelio.roulette.legendary.LegendaryPlacement;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

public final class MasterChestPlacement extends RandomSpreadStructurePlacement {
    /**
     * A unit codec stores no fields, so every decoded placement is the same and takes its values
     * from MasterChestWorldgen.
     */
    public static final MapCodec<MasterChestPlacement> CODEC = MapCodec.unit(MasterChestPlacement::new);

    public MasterChestPlacement() {
        super(2, 1, RandomSpreadType.LINEAR, 18478343);
    }

    @Override
    public int spacing() {
        // Region size is derived from the configured block distance rather than from the value
        // given to the super constructor.
        return LegendaryPlacement.structureSpacing(MasterChestWorldgen.rules().distance());
    }

    @Override
    public ChunkPos getPotentialStructureChunk(long seed, int gridX, int gridZ) {
        int distance = MasterChestWorldgen.rules().distance();
        int spacing = LegendaryPlacement.structureSpacing(distance);
        // Grid coordinates are divided by spacing to get the region. The candidate comes back in
        // block coordinates.
        var point = LegendaryPlacement.structureCandidate(
                seed, Math.floorDiv(gridX, spacing), Math.floorDiv(gridZ, spacing), distance);
        // floorDiv rounds negatives down, so block x -1 maps to chunk -1, not 0.
        return new ChunkPos(Math.floorDiv(point.x(), 16), Math.floorDiv(point.z(), 16));
    }

    @Override
    protected boolean isPlacementChunk(ChunkGeneratorStructureState state, int x, int z) {
        String dimension = MasterChestWorldgen.dimension(state);
        // A null dimension, from a state never attached, or a disabled rule means no chunk
        // qualifies.
        if (!MasterChestWorldgen.enabled(dimension)) return false;
        ChunkPos candidate = getPotentialStructureChunk(state.getLevelSeed(), x, z);
        // A chunk passes only if it is exactly its region's candidate chunk.
        return candidate.x == x && candidate.z == z;
    }

    @Override
    public BlockPos getLocatePos(ChunkPos pos) {
        int distance = MasterChestWorldgen.rules().distance();
        int spacing = LegendaryPlacement.structureSpacing(distance);
        // Uses the seed stored by prepare, since no seed is passed here. Y is 0 because only the
        // horizontal position is located.
        var point = LegendaryPlacement.structureCandidate(MasterChestWorldgen.seed(),
                Math.floorDiv(pos.x, spacing), Math.floorDiv(pos.z, spacing), distance);
        return new BlockPos(point.x(), 0, point.z());
    }

    @Override
    public StructurePlacementType<?> type() {
        return MasterChestWorldgen.PLACEMENT.get();
    }
}
