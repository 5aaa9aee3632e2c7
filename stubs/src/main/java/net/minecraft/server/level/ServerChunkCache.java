// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerChunkCache: a server level's chunk source, holding
// its generator (flat) and the generator's structure state.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final ChunkGeneratorStructureState generatorState;
    private final RandomState randomState;

    public ServerChunkCache(ServerLevel level, long seed) {
        this.level = level;
        this.generator = new FlatLevelSource(Level::terrain);
        this.randomState = RandomState.create(seed);
        this.generatorState = new ChunkGeneratorStructureState(seed, randomState);
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    public ChunkGeneratorStructureState getGeneratorState() {
        return generatorState;
    }

    public RandomState randomState() {
        return randomState;
    }

    public LevelChunk getChunk(int x, int z, boolean load) {
        return level.structureManager().chunk(x, z);
    }

    public boolean hasChunk(int x, int z) {
        return true;
    }

    public ServerLevel getLevel() {
        return level;
    }
}
