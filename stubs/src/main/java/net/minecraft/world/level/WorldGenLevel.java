// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.WorldGenLevel (the server level implements it).
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface WorldGenLevel extends LevelAccessor {
    ServerLevel getLevel();

    long getSeed();
}
