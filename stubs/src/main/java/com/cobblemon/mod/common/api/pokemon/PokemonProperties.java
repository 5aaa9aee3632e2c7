// Stand-in for Cobblemon's com.cobblemon.mod.common.api.pokemon.PokemonProperties: parses
// "species level=N shiny=true form=X" (other keys are kept, unused) and creates Pokémon from it.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PokemonProperties {
    /** Java callers reach the parser through Companion, as with Cobblemon's Kotlin companion object. */
    public static final Companion Companion = new Companion();

    /** The level a created Pokémon gets when none is declared. */
    public static final int DEFAULT_LEVEL = 10;

    private String species;
    private Integer level;
    private Boolean shiny;
    private String form;
    private final List<String> customProperties = new ArrayList<>();
    private String originalString = "";

    public static final class Companion {
        private Companion() {
        }

        /** Splits on whitespace; "key=value" pairs and a bare species name or id (the last species named wins). */
        public PokemonProperties parse(String text) {
            PokemonProperties props = new PokemonProperties();
            props.originalString = text;
            for (String token : text.trim().split("\\s+")) {
                if (token.isEmpty()) continue;
                int eq = token.indexOf('=');
                if (eq < 0) {
                    String word = token.toLowerCase(Locale.ROOT);
                    if (word.equals("shiny")) props.shiny = true;
                    else if (findSpecies(word) != null) props.species = word;
                    else props.customProperties.add(token);
                    continue;
                }
                String key = token.substring(0, eq).toLowerCase(Locale.ROOT);
                String value = token.substring(eq + 1);
                switch (key) {
                    case "species" -> {
                        if (findSpecies(value.toLowerCase(Locale.ROOT)) != null) props.species = value.toLowerCase(Locale.ROOT);
                        else props.customProperties.add(token);
                    }
                    case "level", "lvl", "l" -> {
                        try {
                            props.level = Integer.parseInt(value);
                        } catch (NumberFormatException error) {
                            props.customProperties.add(token);
                        }
                    }
                    case "shiny", "s" -> {
                        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes")) props.shiny = true;
                        else if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no")) props.shiny = false;
                        else props.customProperties.add(token);
                    }
                    case "form" -> props.form = value;
                    default -> props.customProperties.add(token);
                }
            }
            return props;
        }
    }

    /** A species by "name" or "namespace:name"; null when unknown. */
    private static Species findSpecies(String word) {
        if (word.contains(":")) {
            ResourceLocation id = ResourceLocation.tryParse(word);
            return id == null ? null : PokemonSpecies.getByIdentifier(id);
        }
        return PokemonSpecies.getByName(word);
    }

    public boolean hasSpecies() {
        return species != null;
    }

    /** The species as written (name or id), or null. */
    public String getSpecies() {
        return species;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Boolean getShiny() {
        return shiny;
    }

    public void setShiny(Boolean shiny) {
        this.shiny = shiny;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    /** The tokens the parser did not use. */
    public List<String> getCustomProperties() {
        return List.copyOf(customProperties);
    }

    public String getOriginalString() {
        return originalString;
    }

    private Species resolveSpecies() {
        if (species == null) throw new IllegalStateException("Properties name no species: " + originalString);
        Species found = findSpecies(species);
        if (found == null) throw new IllegalStateException("Unknown species: " + species);
        return found;
    }

    /** The declared form of the species, or its standard form when none or an unknown one is declared. */
    private FormData resolveForm(Species target) {
        FormData found = target.formByName(form);
        return found == null ? target.getStandardForm() : found;
    }

    /** Creates a new Pokémon with these properties (level {@link #DEFAULT_LEVEL} when none is declared). */
    public Pokemon create() {
        Species target = resolveSpecies();
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(target);
        pokemon.setForm(resolveForm(target));
        pokemon.setLevel(level == null ? DEFAULT_LEVEL : level);
        pokemon.setShiny(Boolean.TRUE.equals(shiny));
        pokemon.heal();
        return pokemon;
    }

    /** As {@link #create()}; the player is the context only, it does not become the trainer. */
    public Pokemon create(ServerPlayer player) {
        return create();
    }

    public RenderablePokemon asRenderablePokemon() {
        Species target = resolveSpecies();
        Set<String> aspects = new HashSet<>(resolveForm(target).getAspects());
        if (Boolean.TRUE.equals(shiny)) aspects.add("shiny");
        return new RenderablePokemon(target, aspects);
    }

    @Override
    public String toString() {
        return originalString;
    }
}
