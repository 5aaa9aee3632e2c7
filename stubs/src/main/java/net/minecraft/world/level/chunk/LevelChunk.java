// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.chunk.LevelChunk: a loaded chunk of a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos, LevelHeightAccessor height) {
        super(pos, height);
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
