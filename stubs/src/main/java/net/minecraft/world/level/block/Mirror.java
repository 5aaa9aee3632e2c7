// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.Mirror: a mirroring of a structure or block.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK;

    public Direction mirror(Direction direction) {
        return switch (this) {
            case FRONT_BACK -> direction == Direction.WEST ? Direction.EAST : direction == Direction.EAST ? Direction.WEST : direction;
            case LEFT_RIGHT -> direction == Direction.NORTH ? Direction.SOUTH : direction == Direction.SOUTH ? Direction.NORTH : direction;
            case NONE -> direction;
        };
    }

    public Rotation getRotation(Direction direction) {
        return mirror(direction) != direction ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
