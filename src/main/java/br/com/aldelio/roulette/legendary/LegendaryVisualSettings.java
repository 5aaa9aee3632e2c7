/*
 * Process-wide mutable visual toggles; apply overwrites four of them in one call and leaves
 * survivalBreak as it was.
 */
package br.com.aldelio.roulette.legendary;

/** Preferências visuais globais do sistema Mestre. */
public final class LegendaryVisualSettings {
    private LegendaryVisualSettings() {
    }

    public static boolean particles = true;
    public static boolean sounds = true;
    public static boolean keyGlint = true;
    public static boolean survivalBreak = false;
    public static double intensity = 1D;

    /**
     * intensity is stored exactly as given, with no range check here.
     */
    public static void apply(boolean particles, boolean sounds, boolean keyGlint,
                             double intensity) {
        LegendaryVisualSettings.particles = particles;
        LegendaryVisualSettings.sounds = sounds;
        LegendaryVisualSettings.keyGlint = keyGlint;
        LegendaryVisualSettings.intensity = intensity;
    }
}
