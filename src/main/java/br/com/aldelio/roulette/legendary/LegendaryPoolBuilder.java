/*
 * Turns legendary settings into a species catalog and a roulette reward list. catalog walks every
 * implemented Cobblemon species and keeps those labelled legendary or mythical, plus any that an
 * override marks manual. It merges each override with the global defaults. build converts enabled
 * catalog entries into rewards and checks each one by creating the Pokémon it describes. validate
 * rejects overrides for unknown or unclassified species, runs build and limits the admin payload
 * size. cleanupMissingSpecies instead drops such overrides and logs a warning.
 */
package br.com.aldelio.roulette.legendary;

import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.core.RouletteEngine;
import br.com.aldelio.roulette.server.CobblemonBridge;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;

public final class LegendaryPoolBuilder {
    private LegendaryPoolBuilder() {
    }

    /**
     * Removes saved overrides whose species is missing or unimplemented, or is neither
     * legendary nor mythical without being marked manual.
     */
    public static LegendarySettings cleanupMissingSpecies(LegendarySettings settings) {
        TreeMap<String, LegendarySettings.SpeciesRule> remaining = new TreeMap<>(settings.species());
        remaining.entrySet().removeIf(entry -> {
            Species species = PokemonSpecies.getByIdentifier(ResourceLocation.parse(entry.getKey()));
            boolean missing = species == null || !species.getImplemented()
                    || classification(species).isEmpty() && !entry.getValue().manual();
            if (missing) RouletteMod.LOGGER.warn(
                    "Removed unavailable legendary override {} while loading settings", entry.getKey());
            return missing;
        });
        // Returns the input itself when no override was removed.
        return remaining.equals(settings.species()) ? settings : settings.withSpecies(remaining);
    }

    public record Entry(String id, String classification, boolean enabled, long weight,
                        int level, boolean shiny, String properties, boolean manual) {
    }

    private static String classification(Species species) {
        // Mythical is checked first, so a species labelled both counts as MYTHICAL.
        if (species.getLabels().contains("mythical")) return "MYTHICAL";
        if (species.getLabels().contains("legendary")) return "LEGENDARY";
        return "";
    }

    public static List<Entry> catalog(LegendarySettings settings) {
        List<Entry> result = new ArrayList<>();
        for (Species species : PokemonSpecies.getImplemented()) {
            String id = species.getResourceIdentifier().toString();
            String kind = classification(species);
            LegendarySettings.SpeciesRule rule = settings.species().getOrDefault(
                    id, LegendarySettings.SpeciesRule.defaults());
            // Unlabelled species appear only when their override marks them manual. They are
            // reported as LEGENDARY and so follow legendaryEnabled.
            if (kind.isEmpty() && !rule.manual()) continue;
            boolean category = kind.equals("MYTHICAL") ? settings.mythicalEnabled() : settings.legendaryEnabled();
            // An entry is enabled only when both its rule and its category toggle are on. A null
            // level or shiny in the rule falls back to the global setting.
            result.add(new Entry(id, kind.isEmpty() ? "LEGENDARY" : kind,
                    rule.enabled() && category, rule.weight(),
                    rule.level() == null ? settings.level() : rule.level(),
                    rule.shiny() == null ? settings.shiny() : rule.shiny(),
                    rule.properties(), rule.manual()));
        }
        // Sorted by id and returned as an unmodifiable list.
        result.sort(Comparator.comparing(Entry::id));
        return List.copyOf(result);
    }

    public static List<RouletteConfig.Reward> build(LegendarySettings settings) {
        List<RouletteConfig.Reward> result = new ArrayList<>();
        for (Entry entry : catalog(settings)) {
            if (!entry.enabled()) continue;
            RouletteConfig.Reward reward = reward(entry);
            PokemonProperties properties = CobblemonBridge.properties(reward);
            Species expected = PokemonSpecies.getByIdentifier(
                    ResourceLocation.parse(entry.id()));
            // Reject a form name the target species does not have before creating the Pokemon.
            if (properties.getForm() != null && !properties.getForm().isBlank()
                    && !properties.getForm().equalsIgnoreCase(expected.getStandardForm().getName())
                    && expected.getForms().stream().noneMatch(f ->
                            f.getName().equalsIgnoreCase(properties.getForm()))) {
                // The message key and the species id are joined with a U+001F separator.
                throw new IllegalArgumentException("@legendary.error.form\u001f" + entry.id());
            }
            Pokemon pokemon = properties.create();
            // Rejects the entry when the Pokémon created from the properties belongs to a
            // different species than the catalog id.
            if (!pokemon.getSpecies().getResourceIdentifier().equals(
                    expected.getResourceIdentifier())) {
                throw new IllegalArgumentException("@legendary.error.properties");
            }
            result.add(reward);
        }
        return List.copyOf(result);
    }

    public static RouletteConfig.Reward reward(Entry entry) {
        // strip drops the leading space when properties is empty. For example, empty properties
        // with level 70 and shiny false become "level=70 shiny=false".
        return new RouletteConfig.Reward(entry.id(), entry.id(),
                RouletteEngine.Kind.POKEMON, "", 1, entry.weight(), entry.classification(),
                (entry.properties() + " level=" + entry.level() + " shiny=" + entry.shiny()).strip());
    }

    public static void validate(LegendarySettings settings) {
        for (Map.Entry<String, LegendarySettings.SpeciesRule> override : settings.species().entrySet()) {
            Species species = PokemonSpecies.getByIdentifier(ResourceLocation.parse(override.getKey()));
            if (species == null || !species.getImplemented()) {
                throw new IllegalArgumentException("@error.species\u001f" + override.getKey());
            }
            if (classification(species).isEmpty() && !override.getValue().manual()) {
                throw new IllegalArgumentException("@legendary.error.classification");
            }
        }
        // Called only for its exceptions; the reward list is discarded.
        build(settings);
        // Long.MAX_VALUE gives the longest possible revision, so the size check covers the worst
        // case. The 260000 limit stays under the 262144-character JSON limit of
        // LegendaryNetwork.Message.
        String wire = RouletteConfig.JSON.toJson(new LegendaryNetwork.AdminState(
                true, Long.MAX_VALUE, settings, catalog(settings), "@status.saved"));
        if (wire.length() > 260_000) {
            throw new IllegalArgumentException("@error.size");
        }
    }
}
