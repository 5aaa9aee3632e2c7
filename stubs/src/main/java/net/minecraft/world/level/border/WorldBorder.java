// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.border.WorldBorder: the default square border around 0, 0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/**
 * The border is fixed around 0, 0 and never moves or resizes, unlike Minecraft's.
 */
public class WorldBorder {
    private static final double HALF_SIZE = 5.9999968E7 / 2;

    public boolean isWithinBounds(BlockPos pos) {
        return isWithinBounds(pos.getX(), pos.getZ(), 0);
    }

    public boolean isWithinBounds(double x, double z, double margin) {
        return x >= -HALF_SIZE - margin && x < HALF_SIZE + margin && z >= -HALF_SIZE - margin && z < HALF_SIZE + margin;
    }

    public boolean isWithinBounds(AABB box) {
        return box.maxX > -HALF_SIZE && box.minX < HALF_SIZE && box.maxZ > -HALF_SIZE && box.minZ < HALF_SIZE;
    }
}
