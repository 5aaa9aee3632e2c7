/*
 * Turns a qualifying chunk into a generation stub holding one MasterChestPiece, after re-checking
 * dimension, candidate chunk, height, spacing history and terrain. The height and blocks come from
 * the generator's base heightmap and noise column, the terrain before features. These checks
 * predict the site, and MasterChestPiece checks the real world again when it places the block. Any
 * failed check returns empty, so the chunk gets no start.
 */
package br.com.aldelio.roulette.legendary.worldgen;

import br.com.aldelio.roulette.legendary.LegendaryPlacement;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public final class MasterChestStructure extends Structure {
    public static final MapCodec<MasterChestStructure> CODEC = simpleCodec(MasterChestStructure::new);

    public MasterChestStructure(StructureSettings settings) { super(settings); }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        String dimension = MasterChestWorldgen.dimension(context.chunkGenerator());
        if (!MasterChestWorldgen.enabled(dimension)) return Optional.empty();

        int distance = MasterChestWorldgen.rules().distance();
        int spacing = LegendaryPlacement.structureSpacing(distance);
        var chunk = context.chunkPos();
        // Recomputes the same region candidate as MasterChestPlacement, so the structure and
        // placement agree on the site.
        var candidate = LegendaryPlacement.structureCandidate(
                context.seed(), Math.floorDiv(chunk.x, spacing), Math.floorDiv(chunk.z, spacing), distance);
        // Only the chunk holding the candidate may start the structure.
        if (Math.floorDiv(candidate.x(), 16) != chunk.x || Math.floorDiv(candidate.z(), 16) != chunk.z)
            return Optional.empty();

        // The heightmap gives the first free y above surface blocks, ignoring leaves. The chest
        // sits at y, on the block at y-1.
        int y = context.chunkGenerator().getBaseHeight(candidate.x(), candidate.z(),
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, context.heightAccessor(), context.randomState());
        // Sites below the build range, too near its top to fit y and y+1, or closer than the
        // spacing distance to a remembered natural site are rejected.
        BlockPos pos = new BlockPos(candidate.x(), y, candidate.z());
        // Commit only a two-block air cavity above solid ground. Never create a block on water/fluid.
        if (y <= context.heightAccessor().getMinBuildHeight()
                || y >= context.heightAccessor().getMaxBuildHeight() - 2
                || !MasterChestWorldgen.allowed(dimension, pos)) return Optional.empty();
        NoiseColumn column = context.chunkGenerator().getBaseColumn(
                candidate.x(), candidate.z(), context.heightAccessor(), context.randomState());
        var ground = column.getBlock(y - 1);
        // Needs air at y and y+1 and a solid, fluid-free block at y-1 in the base column.
        if (!column.getBlock(y).isAir() || !column.getBlock(y + 1).isAir()
                || !ground.getFluidState().isEmpty() || !ground.isSolid()) return Optional.empty();
        return Optional.of(new GenerationStub(pos, builder -> builder.addPiece(new MasterChestPiece(pos))));
    }

    @Override
    public StructureType<?> type() {
        return MasterChestWorldgen.TYPE.get();
    }
}
