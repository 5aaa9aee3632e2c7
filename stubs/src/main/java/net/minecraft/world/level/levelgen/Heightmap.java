// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.Heightmap: only the heightmap kinds.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    private Heightmap() {
    }

    /** The kinds of surface a height can be asked for; the flat stand-in world has one surface for all. */
    public enum Types {
        WORLD_SURFACE_WG,
        WORLD_SURFACE,
        OCEAN_FLOOR_WG,
        OCEAN_FLOOR,
        MOTION_BLOCKING,
        MOTION_BLOCKING_NO_LEAVES
    }
}
