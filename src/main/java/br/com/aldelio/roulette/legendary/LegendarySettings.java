/*
 * Holds every master-system option as an immutable record whose compact constructor copies the
 * list and map and rejects out-of-range values, so any instance that exists has passed validation.
 * defaults builds the baseline, and withSpecies swaps only the per-species map and runs the checks
 * again. identifier checks namespaced ids, both dimensions and species keys. Failures throw
 * IllegalArgumentException carrying an @-prefixed message key.
 */
package br.com.aldelio.roulette.legendary;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** Configuração completa do sistema Mestre, validada na construção. */
public record LegendarySettings(boolean keyEnabled, double keyChance, boolean consumeKey,
        boolean keyGlint, boolean keyAnnouncement, boolean naturalGeneration, int minimumSpacing,
        List<String> dimensions, boolean survivalBreak, boolean removeAfterUse, boolean chestAnnouncement,
        boolean legendaryEnabled, boolean mythicalEnabled, int level, boolean shiny,
        Map<String, SpeciesRule> species, boolean spawnInWorld, boolean particles,
        double particleIntensity, boolean sounds, boolean cinematic, int cinematicMillis,
        int rouletteMillis) {
    /**
     * Names every record component except species.
     */
    public static final Set<String> FIELDS = Set.of("keyEnabled", "keyChance", "consumeKey", "keyGlint",
            "keyAnnouncement", "naturalGeneration", "minimumSpacing", "dimensions", "survivalBreak",
            "removeAfterUse", "chestAnnouncement", "legendaryEnabled", "mythicalEnabled", "level", "shiny",
            "particles", "particleIntensity", "sounds", "cinematic", "cinematicMillis", "rouletteMillis",
            "spawnInWorld");

    public LegendarySettings {
        // keyChance is a probability in [0, 1]; NaN and the infinities fail the isFinite test
        // first.
        if (!Double.isFinite(keyChance) || keyChance < 0D || keyChance > 1D)
            throw new IllegalArgumentException("@legendary.error.chance");
        if (minimumSpacing < 16 || minimumSpacing > 64_000)
            throw new IllegalArgumentException("@legendary.error.spacing");
        // Copying before the checks freezes the list, and List.copyOf throws on a null list or a
        // null element.
        dimensions = List.copyOf(dimensions);
        // At most 32 dimensions, with no repeats: ["minecraft:overworld", "minecraft:overworld"]
        // makes a set of size 1 against a list of size 2 and fails.
        if (dimensions.size() > 32 || new HashSet<>(dimensions).size() != dimensions.size())
            throw new IllegalArgumentException("@legendary.error.dimensions");
        for (String id : dimensions) identifier(id);
        if (level < 1 || level > 100) throw new IllegalArgumentException("@error.level");
        species = Map.copyOf(species);
        if (species.size() > 4096) throw new IllegalArgumentException("@legendary.error.overrides");
        for (var entry : species.entrySet()) {
            identifier(entry.getKey());
            Objects.requireNonNull(entry.getValue());
        }
        if (!Double.isFinite(particleIntensity) || particleIntensity < 0D || particleIntensity > 2D)
            throw new IllegalArgumentException("@legendary.error.intensity");
        // Both durations must lie within 1,000 to 30,000 milliseconds inclusive.
        if (cinematicMillis < 1000 || cinematicMillis > 30_000 || rouletteMillis < 1000
                || rouletteMillis > 30_000) throw new IllegalArgumentException("@legendary.error.duration");
    }

    /** Regras aplicáveis a uma única espécie. */
    public record SpeciesRule(boolean enabled, long weight, Integer level, Boolean shiny,
            String properties, boolean manual) {
        public SpeciesRule {
            if (weight < 1 || weight > 1_000_000_000L)
                throw new IllegalArgumentException("@legendary.error.weight");
            if (level != null && (level < 1 || level > 100))
                throw new IllegalArgumentException("@error.level");
            // Null properties become an empty string, and surrounding whitespace is stripped
            // before the length check.
            properties = properties == null ? "" : properties.strip();
            if (properties.length() > 256 || properties.chars().anyMatch(Character::isISOControl))
                throw new IllegalArgumentException("@legendary.error.properties");
            // The match ignores case. "size=2 Lvl: 5" fails because Lvl follows a space and comes
            // before a colon. "nonshiny=1" passes because the keyword must start the string or
            // follow whitespace.
            if (properties.matches("(?is).*(?:^|\\s)(?:species|level|lvl|shiny)\\s*[:=].*"))
                throw new IllegalArgumentException("@legendary.error.properties");
        }

        public static SpeciesRule defaults() {
            return new SpeciesRule(true, 1L, null, null, "", false);
        }
    }

    public static LegendarySettings defaults() {
        return new LegendarySettings(true, 0.001D, true, true, false, true, 2_000,
                List.of("minecraft:overworld"), false, true, true, true, true, 70, false, Map.of(),
                false, true, 1D, true, true, 5_000, 7_000);
    }

    /**
     * Every other component passes through unchanged, and the constructor copies and validates
     * overrides anew.
     */
    public LegendarySettings withSpecies(Map<String, SpeciesRule> overrides) {
        return new LegendarySettings(keyEnabled, keyChance, consumeKey, keyGlint, keyAnnouncement,
                naturalGeneration, minimumSpacing, dimensions, survivalBreak, removeAfterUse,
                chestAnnouncement, legendaryEnabled, mythicalEnabled, level, shiny, overrides,
                spawnInWorld, particles, particleIntensity, sounds, cinematic, cinematicMillis,
                rouletteMillis);
    }

    public static void identifier(String id) {
        // The id needs a lowercase namespace, a colon and a path, with at most 128 characters in
        // all. "minecraft:overworld" passes, while "Minecraft:overworld" and a bare "overworld"
        // fail.
        if (id == null || id.length() > 128 || !id.matches("[a-z0-9_.-]+:[a-z0-9_./-]+"))
            throw new IllegalArgumentException("@legendary.error.identifier");
    }
}
