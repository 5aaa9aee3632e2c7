/*
 * Supplies the visual side of a spin. preview shuffles prize indexes with the caller's Random.
 * motion derives a start offset and an easing from a spin id, and Motion.position turns these into
 * a reel position over time, using AnimationCurve for the eased fraction.
 */
package br.com.aldelio.roulette.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public final class ReelPresentation {
    private ReelPresentation() {}

    public static List<Integer> preview(int prizeCount, Random random) {
        if (prizeCount <= 0) throw new IllegalArgumentException("Empty preview");
        Objects.requireNonNull(random);
        List<Integer> order = new ArrayList<>(prizeCount);
        for (int i = 0; i < prizeCount; ++i) order.add(i);
        Collections.shuffle(order, random);
        return List.copyOf(order);
    }

    public static Motion motion(String spinId, int winningIndex) {
        Objects.requireNonNull(spinId);
        if (winningIndex < 0) throw new IllegalArgumentException("Invalid winning index");
        // 64-bit FNV-1a hash of the spin id seeds the motion.
        long seed = 0xcbf29ce484222325L;
        for (int i = 0; i < spinId.length(); ++i) {
            seed ^= spinId.charAt(i);
            seed *= 1_099_511_628_211L;
        }
        // Seeding from the id means the same spin id always gives the same start and easing.
        Random random = new Random(seed);
        // The start falls in [min(7, index/3), min(12, index)): for winning index 30 that is 7 to
        // 12, for index 6 it is 2 to 6, and index 0 gives exactly 0.
        double minimum = Math.min(7.0, winningIndex / 3.0);
        double maximum = Math.min(12.0, winningIndex);
        double start = minimum + random.nextDouble() * (maximum - minimum);
        // The easing lies between 3.0 and 4.8.
        return new Motion(start, winningIndex, 3.0 + random.nextDouble() * 1.8);
    }

    public record Motion(double start, int winningIndex, double easing) {
        public Motion {
            if (!Double.isFinite(start) || start < 0 || start > winningIndex || winningIndex < 0
                    || !Double.isFinite(easing) || easing < 1.0)
                throw new IllegalArgumentException("Invalid reel motion");
        }

        public double position(long elapsedMillis, long durationMillis) {
            // Computing progress first means an invalid duration throws even at the endpoints,
            // which return exact values instead of a rounded blend.
            double progress = AnimationCurve.progress(elapsedMillis, durationMillis, easing);
            if (elapsedMillis <= 0) return start;
            if (elapsedMillis >= durationMillis) return winningIndex;
            return start + (winningIndex - start) * progress;
        }
    }
}
