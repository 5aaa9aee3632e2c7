// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.RandomState (the flat world needs none of its noises).
package net.minecraft.world.level.levelgen;

public final class RandomState {
    private RandomState() {
    }

    public static RandomState create() {
        return new RandomState();
    }
}
