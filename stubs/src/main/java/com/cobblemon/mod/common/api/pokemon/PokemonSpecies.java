// Stand-in for Cobblemon's com.cobblemon.mod.common.api.pokemon.PokemonSpecies: the species registry,
// here a small fixed set (regular, legendary, mythical, one with extra forms, one not implemented).
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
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
        regular("Bulbasaur");
        regular("Charmander");
        regular("Squirtle");
        add(new Species("Pikachu", Set.of(), true, normal(), List.of(new FormData("Alola", List.of("alolan")))));
        regular("Eevee");
        add(new Species("Mewtwo", Set.of("legendary"), true, normal(), List.of()));
        add(new Species("Lugia", Set.of("legendary"), true, normal(), List.of()));
        add(new Species("Rayquaza", Set.of("legendary"), true, normal(), List.of()));
        add(new Species("Giratina", Set.of("legendary"), true, new FormData("Altered", List.of()),
                List.of(new FormData("Altered", List.of()), new FormData("Origin", List.of("origin")))));
        add(new Species("Mew", Set.of("mythical"), true, normal(), List.of()));
        add(new Species("Celebi", Set.of("mythical"), true, normal(), List.of()));
        add(new Species("Zacian", Set.of("legendary"), false, normal(), List.of()));
    }

    private PokemonSpecies() {
    }

    private static FormData normal() {
        return new FormData("Normal", List.of());
    }

    private static void regular(String name) {
        add(new Species(name, Set.of(), true, normal(), List.of()));
    }

    private static void add(Species species) {
        BY_ID.put(species.getResourceIdentifier(), species);
    }

    public static Species getByIdentifier(ResourceLocation identifier) {
        return BY_ID.get(identifier);
    }

    /** Looks a species up by name in the cobblemon namespace, case ignored; null when unknown. */
    public static Species getByName(String name) {
        ResourceLocation id = ResourceLocation.tryBuild("cobblemon", name.toLowerCase(Locale.ROOT));
        return id == null ? null : BY_ID.get(id);
    }

    /** Every species, implemented or not. */
    public static Collection<Species> getSpecies() {
        return List.copyOf(BY_ID.values());
    }

    public static Collection<Species> getImplemented() {
        List<Species> result = new ArrayList<>();
        for (Species species : BY_ID.values()) if (species.getImplemented()) result.add(species);
        return result;
    }
}
