// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.LevelHeightAccessor: the build height range of a
// level. (Created by the worldgen part for GenerationContext; the level implements it.)
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    /** Lowest buildable y (inclusive). */
    int getMinBuildHeight();

    /** One above the highest buildable y (exclusive). */
    int getMaxBuildHeight();

    default int getHeight() {
        return getMaxBuildHeight() - getMinBuildHeight();
    }

    default boolean isOutsideBuildHeight(int y) {
        return y < getMinBuildHeight() || y >= getMaxBuildHeight();
    }

    static LevelHeightAccessor create(int minY, int height) {
        return new LevelHeightAccessor() {
            @Override
            public int getMinBuildHeight() {
                return minY;
            }

            @Override
            public int getMaxBuildHeight() {
                return minY + height;
            }
        };
    }
}
