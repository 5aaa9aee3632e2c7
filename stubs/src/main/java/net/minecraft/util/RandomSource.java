// Stand-in for Minecraft 1.21.1's net.minecraft.util.RandomSource: a seeded random number source (java.util.Random).
package net.minecraft.util;

import java.util.Random;

/**
 * Declares only nextInt and nextDouble; Minecraft's RandomSource also has nextFloat, nextLong and
 * fork.
 */
public interface RandomSource {
    static RandomSource create() {
        return new JavaRandom(new Random());
    }

    static RandomSource create(long seed) {
        return new JavaRandom(new Random(seed));
    }

    int nextInt(int bound);

    double nextDouble();

    /** The java.util.Random backed source. */
    final class JavaRandom implements RandomSource {
        private final Random random;

        JavaRandom(Random random) {
            this.random = random;
        }

        @Override
        public int nextInt(int bound) {
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            return random.nextInt(bound);
        }

        @Override public double nextDouble() { return random.nextDouble(); }
    }
}
