// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.RandomState (the flat world needs only the seed).
package net.minecraft.world.level.levelgen;

public final class RandomState {
    private final long seed;

    private RandomState(long seed) {
        this.seed = seed;
    }

    public static RandomState create(long seed) {
        return new RandomState(seed);
    }
}
