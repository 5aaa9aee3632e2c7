// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.NoiseColumn.
package net.minecraft.world.level;

import net.minecraft.world.level.block.state.BlockState;

public final class NoiseColumn {
    private final int minY;
    private final BlockState[] column;
    private final BlockState outside;

    /** column[i] is the block at minY + i; heights outside the array read as outside. */
    public NoiseColumn(int minY, BlockState[] column, BlockState outside) {
        this.minY = minY;
        this.column = column;
        this.outside = outside;
    }

    public BlockState getBlock(int y) {
        int index = y - minY;
        return index >= 0 && index < column.length ? column[index] : outside;
    }
}
