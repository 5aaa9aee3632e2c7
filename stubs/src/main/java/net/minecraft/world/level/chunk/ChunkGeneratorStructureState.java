// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.chunk.ChunkGeneratorStructureState.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.levelgen.RandomState;

/**
 * Holds only the seed and RandomState, without Minecraft's placement and ring-position data.
 */
public class ChunkGeneratorStructureState {
    private final long levelSeed;
    private final RandomState randomState;

    public ChunkGeneratorStructureState(long levelSeed, RandomState randomState) {
        this.levelSeed = levelSeed;
        this.randomState = randomState;
    }

    public long getLevelSeed() {
        return levelSeed;
    }

    public RandomState randomState() {
        return randomState;
    }
}
