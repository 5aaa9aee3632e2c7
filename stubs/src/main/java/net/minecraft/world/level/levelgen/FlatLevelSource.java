// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.FlatLevelSource: a flat world from its layers.
package net.minecraft.world.level.levelgen;

import java.util.function.IntFunction;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * Asks the layer function for the block at each height, so every column is alike and x, z and the
 * RandomState play no part.
 */
public class FlatLevelSource extends ChunkGenerator {
    private final IntFunction<BlockState> layers;

    public FlatLevelSource(IntFunction<BlockState> layers) {
        this.layers = layers;
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random) {
        for (int y = height.getMaxBuildHeight() - 1; y >= height.getMinBuildHeight(); y--) {
            if (!layers.apply(y).isAir()) return y + 1;
        }
        return height.getMinBuildHeight();
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor height, RandomState random) {
        BlockState[] column = new BlockState[height.getHeight()];
        for (int i = 0; i < column.length; i++) column[i] = layers.apply(height.getMinBuildHeight() + i);
        return new NoiseColumn(height.getMinBuildHeight(), column, layers.apply(height.getMaxBuildHeight()));
    }
}
