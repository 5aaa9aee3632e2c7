// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerChunkCache: a server level's chunk source, holding
// its generator (flat) and the generator's structure state.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    private final ChunkGenerator generator = new FlatLevelSource(Level::terrain);
    private final ChunkGeneratorStructureState generatorState;

    public ServerChunkCache(long seed) {
        this.generatorState = new ChunkGeneratorStructureState(seed, RandomState.create());
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    public ChunkGeneratorStructureState getGeneratorState() {
        return generatorState;
    }
}
