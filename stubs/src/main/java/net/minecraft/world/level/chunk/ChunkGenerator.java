// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.chunk.ChunkGenerator: a level's terrain
// generator (heights and base columns) and the structure steps of chunk generation.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.SectionPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

public abstract class ChunkGenerator {
    /** A start made by createStructures and the point its structure chose. */
    public record Placed(Structure structure, BlockPos position, StructureStart start) {
    }

    /** The first free y above the terrain of column x, z. */
    public abstract int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random);

    /** The base terrain of column x, z (no features, no structures). */
    public abstract NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor height, RandomState random);

    /**
     * Structure starts step: for every structure set whose placement picks this chunk, tries its
     * structures (weighted, in random order) until one gives a valid start, and keeps that start in
     * the chunk. Returns the starts made, with the generation point of each.
     */
    public List<Placed> createStructures(Iterable<StructureSet> sets, ChunkGeneratorStructureState state,
            StructureManager manager, ChunkAccess chunk, LevelHeightAccessor height) {
        ChunkPos pos = chunk.getPos();
        List<Placed> made = new ArrayList<>();
        for (StructureSet set : sets) {
            if (!set.placement().isStructureChunk(state, pos.x, pos.z)) continue;
            RandomSource random = RandomSource.create(state.getLevelSeed() ^ pos.toLong() * 0x5DEECE66DL ^ set.placement().salt());
            List<StructureSet.StructureSelectionEntry> left = new ArrayList<>(set.structures());
            while (!left.isEmpty()) {
                StructureSet.StructureSelectionEntry entry = pick(left, random);
                Holder<Structure> holder = entry.structure();
                Structure structure = holder.value();
                StructureStart old = chunk.getStartForStructure(structure);
                int references = old == null ? 0 : old.getReferences();
                Structure.GenerationContext context = new Structure.GenerationContext(this, state.randomState(),
                        state.getLevelSeed(), pos, height, random);
                Optional<Structure.GenerationStub> stub = structure.findValidGenerationPoint(context);
                PiecesContainer pieces = stub.map(found -> found.getPiecesBuilder().build()).orElse(null);
                if (pieces != null && !pieces.isEmpty()) {
                    StructureStart start = new StructureStart(structure, pos, references, pieces);
                    manager.setStartForStructure(SectionPos.bottomOf(chunk), structure, start, chunk);
                    made.add(new Placed(structure, stub.get().position(), start));
                    break;
                }
                left.remove(entry);
            }
        }
        return made;
    }

    private static StructureSet.StructureSelectionEntry pick(List<StructureSet.StructureSelectionEntry> entries, RandomSource random) {
        int total = 0;
        for (var entry : entries) total += Math.max(0, entry.weight());
        if (total <= 0) return entries.get(0);
        int roll = random.nextInt(total);
        for (var entry : entries) {
            roll -= Math.max(0, entry.weight());
            if (roll < 0) return entry;
        }
        return entries.get(entries.size() - 1);
    }

    /**
     * Decoration step for structures: every start this chunk references places the parts of its
     * pieces that lie in this chunk.
     */
    public void applyStructures(WorldGenLevel level, StructureManager manager, ChunkAccess chunk, long seed) {
        ChunkPos pos = chunk.getPos();
        BoundingBox box = BoundingBox.ofChunk(pos, chunk.getMinBuildHeight(), chunk.getMaxBuildHeight() - 1);
        RandomSource random = RandomSource.create(seed ^ pos.toLong());
        for (StructureStart start : manager.startsForChunk(pos)) {
            start.placeInChunk(level, manager, this, random, box, pos);
        }
    }
}
