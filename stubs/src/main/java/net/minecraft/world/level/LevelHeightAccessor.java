// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.LevelHeightAccessor.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int getMinBuildHeight();

    int getMaxBuildHeight();

    /**
     * Reversed from vanilla, where getHeight is abstract and getMaxBuildHeight is derived from it.
     */
    default int getHeight() {
        return getMaxBuildHeight() - getMinBuildHeight();
    }

    default boolean isOutsideBuildHeight(int y) {
        return y < getMinBuildHeight() || y >= getMaxBuildHeight();
    }
}
