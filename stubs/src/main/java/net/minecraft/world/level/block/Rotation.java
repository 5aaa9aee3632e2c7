// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.Rotation: a quarter-turn rotation of a structure or block.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90;

    /** Turns a horizontal direction (north, east, south, west clockwise); vertical ones stay. */
    public Direction rotate(Direction direction) {
        Direction[] ring = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
        int index = java.util.Arrays.asList(ring).indexOf(direction);
        if (index < 0) return direction;
        return ring[(index + ordinal()) % 4];
    }
}
