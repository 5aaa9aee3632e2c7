// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.WorldGenLevel: the level as structure pieces see
// it while placing blocks (the server level itself implements it in the stand-in).
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface WorldGenLevel extends LevelAccessor {
    ServerLevel getLevel();

    long getSeed();
}
