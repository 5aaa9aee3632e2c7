// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.RandomState: the seeded noise state
// of a level's generator (the flat stand-in world only needs the seed).
package net.minecraft.world.level.levelgen;

public final class RandomState {
    private final long seed;

    private RandomState(long seed) {
        this.seed = seed;
    }

    public static RandomState create(long seed) {
        return new RandomState(seed);
    }

    public long seed() {
        return seed;
    }
}
