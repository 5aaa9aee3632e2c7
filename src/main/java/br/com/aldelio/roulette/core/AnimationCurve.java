/*
 * Maps elapsed time to an ease-out fraction of a spin, and scales that fraction into a reel
 * position starting at 0.
 */
package br.com.aldelio.roulette.core;

public final class AnimationCurve {
    private AnimationCurve() {
    }

    public static double progress(long elapsedMillis, long durationMillis) {
        return progress(elapsedMillis, durationMillis, 5.0);
    }

    public static double progress(long elapsedMillis, long durationMillis, double easing) {
        if (durationMillis <= 0) throw new IllegalArgumentException("Invalid animation duration");
        if (!Double.isFinite(easing) || easing < 1.0) throw new IllegalArgumentException("Invalid easing");
        double t = Math.max(0.0, Math.min(1.0, (double) elapsedMillis / durationMillis));
        // With t clamped to 0..1 and easing e, the result is 1 - (1 - t)^e. With the default of 5,
        // halfway gives 0.96875, so the motion slows sharply near the end.
        return 1.0 - Math.pow(1.0 - t, easing);
    }

    public static double position(long elapsedMillis, long durationMillis, int winningIndex) {
        if (winningIndex < 0) throw new IllegalArgumentException("Invalid winning index");
        return winningIndex * progress(elapsedMillis, durationMillis);
    }
}
