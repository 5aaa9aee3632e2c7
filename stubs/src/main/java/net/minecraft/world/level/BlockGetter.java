// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.BlockGetter: read access to blocks (build height -64..319).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface BlockGetter extends LevelHeightAccessor {
    BlockState getBlockState(BlockPos pos);

    BlockEntity getBlockEntity(BlockPos pos);

    default FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /**
     * Fixed to the overworld's -64 and 320 here; vanilla reads both from the dimension type.
     */
    @Override
    default int getMinBuildHeight() {
        return -64;
    }

    @Override
    default int getMaxBuildHeight() {
        return 320;
    }

    default boolean isOutsideBuildHeight(BlockPos pos) {
        return isOutsideBuildHeight(pos.getY());
    }
}
