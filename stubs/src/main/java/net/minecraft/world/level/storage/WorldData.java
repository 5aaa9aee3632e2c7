// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.WorldData: the world's level.dat settings.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldOptions;

public interface WorldData {
    WorldOptions worldGenOptions();
}
