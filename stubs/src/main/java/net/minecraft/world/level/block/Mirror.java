// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.Mirror: a mirroring of a structure or block.
package net.minecraft.world.level.block;

public enum Mirror {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK
}
