// Stand-in for Cobblemon's PokemonSpecies: the species registry, here a small fixed set.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class PokemonSpecies {
    private static final Map<ResourceLocation, Species> BY_ID = new LinkedHashMap<>();

    static {
        add("", true, "Bulbasaur", "Charmander", "Squirtle", "Pikachu", "Eevee");
        add("legendary", true, "Mewtwo", "Lugia", "Rayquaza");
        add("mythical", true, "Mew", "Celebi");
        add("legendary", false, "Zacian");
        add(new Species("Giratina", Set.of("legendary"), true,
                List.of(new FormData("Altered", List.of()), new FormData("Origin", List.of("origin")))));
    }

    private PokemonSpecies() {
    }

    private static void add(String label, boolean implemented, String... names) {
        for (String name : names) add(new Species(name, label.isEmpty() ? Set.of() : Set.of(label), implemented, List.of()));
    }

    private static void add(Species species) {
        BY_ID.put(species.getResourceIdentifier(), species);
    }

    public static Species getByIdentifier(ResourceLocation identifier) {
        return BY_ID.get(identifier);
    }

    public static Species getByName(String name) {
        ResourceLocation id = ResourceLocation.tryBuild("cobblemon", name.toLowerCase(Locale.ROOT));
        return id == null ? null : BY_ID.get(id);
    }

    public static Collection<Species> getImplemented() {
        return BY_ID.values().stream().filter(Species::getImplemented).toList();
    }
}
