// Stand-in for Cobblemon's PokemonProperties: parses "species level=N shiny=true form=X", creates Pokémon.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PokemonProperties {
    public static final Companion Companion = new Companion();

    private Species species;
    private Integer level;
    private Boolean shiny;
    private String form;

    public static final class Companion {
        /** "key=value" pairs and a bare species name or id; other tokens are ignored. */
        public PokemonProperties parse(String text) {
            PokemonProperties props = new PokemonProperties();
            // This stub reads only species, level, shiny and form; Cobblemon's parser also
            // understands many other properties, such as gender or nature.
            for (String token : text.trim().split("\\s+")) {
                int eq = token.indexOf('=');
                String key = eq < 0 ? "species" : token.substring(0, eq).toLowerCase(Locale.ROOT);
                String value = token.substring(eq + 1);
                Species species = key.equals("species") ? findSpecies(value.toLowerCase(Locale.ROOT)) : null;
                if (species != null) props.species = species;
                else if (key.equals("level") && value.matches("-?\\d{1,9}")) props.level = Integer.parseInt(value);
                else if (key.equals("shiny") && value.matches("(?i)true|false")) props.shiny = Boolean.parseBoolean(value);
                else if (key.equals("form")) props.form = value;
            }
            return props;
        }
    }

    private static Species findSpecies(String word) {
        if (!word.contains(":")) return PokemonSpecies.getByName(word);
        ResourceLocation id = ResourceLocation.tryParse(word);
        return id == null ? null : PokemonSpecies.getByIdentifier(id);
    }

    public boolean hasSpecies() {
        return species != null;
    }

    public Integer getLevel() {
        return level;
    }

    public Boolean getShiny() {
        return shiny;
    }

    public String getForm() {
        return form;
    }

    private FormData resolveForm() {
        FormData found = species.formByName(form);
        return found == null ? species.getStandardForm() : found;
    }

    public Pokemon create() {
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(species);
        pokemon.setForm(resolveForm());
        pokemon.setLevel(level == null ? 10 : level);
        pokemon.setShiny(Boolean.TRUE.equals(shiny));
        pokemon.heal();
        return pokemon;
    }

    /** The player does not become the trainer. */
    public Pokemon create(ServerPlayer player) {
        return create();
    }

    public RenderablePokemon asRenderablePokemon() {
        Set<String> aspects = new HashSet<>(resolveForm().getAspects());
        if (Boolean.TRUE.equals(shiny)) aspects.add("shiny");
        return new RenderablePokemon(species, aspects);
    }
}
