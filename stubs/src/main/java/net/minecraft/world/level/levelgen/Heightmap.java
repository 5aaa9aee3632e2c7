// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.Heightmap: only the kinds.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        MOTION_BLOCKING_NO_LEAVES
    }
}
