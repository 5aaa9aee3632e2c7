// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.Heightmap: only the kinds.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES
    }
}
