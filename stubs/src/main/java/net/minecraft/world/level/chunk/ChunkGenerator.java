// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.chunk.ChunkGenerator: terrain and the structure steps.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;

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

/**
 * Places structures by asking each set's placement for the chunk, building pieces from the first
 * structure that yields any, then decorating the chunk from its referenced starts.
 */
public abstract class ChunkGenerator {
    public abstract int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random);

    public abstract NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor height, RandomState random);

    /** Stand-in: the structure starts step of a chunk (each set's structures tried in order); returns the starts made. */
    public List<StructureStart> createStructures(Iterable<StructureSet> sets, ChunkGeneratorStructureState state,
            StructureManager manager, ChunkAccess chunk, LevelHeightAccessor height) {
        ChunkPos pos = chunk.getPos();
        List<StructureStart> made = new ArrayList<>();
        for (StructureSet set : sets) {
            if (!set.placement().isStructureChunk(state, pos.x, pos.z)) continue;
            RandomSource random = RandomSource.create(state.getLevelSeed() ^ pos.toLong() * 0x5DEECE66DL ^ set.placement().salt());
            // Entries are tried in list order and their weights are ignored, unlike Minecraft,
            // which picks among a set's structures at random by weight.
            for (StructureSet.StructureSelectionEntry entry : set.structures()) {
                Structure structure = entry.structure().value();
                Structure.GenerationContext context = new Structure.GenerationContext(this, state.randomState(),
                        state.getLevelSeed(), pos, height, random);
                PiecesContainer pieces = structure.findValidGenerationPoint(context).map(stub -> stub.getPiecesBuilder().build()).orElse(null);
                if (pieces == null || pieces.isEmpty()) continue;
                StructureStart start = new StructureStart(structure, pos, 0, pieces);
                manager.setStartForStructure(SectionPos.bottomOf(chunk), structure, start, chunk);
                made.add(start);
                break;
            }
        }
        return made;
    }

    /** Stand-in: the decoration step of the starts this chunk references. */
    public void applyStructures(WorldGenLevel level, StructureManager manager, ChunkAccess chunk, long seed) {
        ChunkPos pos = chunk.getPos();
        BoundingBox box = new BoundingBox(pos.getMinBlockX(), level.getMinBuildHeight(), pos.getMinBlockZ(),
                pos.getMaxBlockX(), level.getMaxBuildHeight() - 1, pos.getMaxBlockZ());
        RandomSource random = RandomSource.create(seed ^ pos.toLong());
        for (StructureStart start : manager.startsForChunk(pos)) {
            start.placeInChunk(level, manager, this, random, box, pos);
        }
    }
}
