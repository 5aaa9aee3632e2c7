// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.Rotation: a quarter-turn rotation of a structure or block.
package net.minecraft.world.level.block;

public enum Rotation {
    NONE,
    CLOCKWISE_90,
    CLOCKWISE_180,
    COUNTERCLOCKWISE_90
}
