// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType:
// how the offset inside a grid cell is drawn.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.util.RandomSource;

public enum RandomSpreadType {
    LINEAR,
    TRIANGULAR;

    /** An offset in [0, limit). */
    public int evaluate(RandomSource random, int limit) {
        return switch (this) {
            case LINEAR -> random.nextInt(limit);
            case TRIANGULAR -> (random.nextInt(limit) + random.nextInt(limit)) / 2;
        };
    }
}
