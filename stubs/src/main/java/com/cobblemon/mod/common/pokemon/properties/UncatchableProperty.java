// Stand-in for Cobblemon's com.cobblemon.mod.common.pokemon.properties.UncatchableProperty: marks a
// Pokémon uncatchable, or catchable again.
package com.cobblemon.mod.common.pokemon.properties;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.pokemon.Pokemon;

public final class UncatchableProperty {
    public static final UncatchableProperty INSTANCE = new UncatchableProperty();

    private UncatchableProperty() {
    }

    public CustomPokemonProperty uncatchable() {
        return flag(true);
    }

    public CustomPokemonProperty catchable() {
        return flag(false);
    }

    private static CustomPokemonProperty flag(boolean uncatchable) {
        return new CustomPokemonProperty() {
            @Override
            public void apply(Pokemon pokemon) {
                pokemon.setUncatchable(uncatchable);
            }

            @Override
            public boolean matches(Pokemon pokemon) {
                return pokemon.isUncatchable() == uncatchable;
            }

            @Override
            public String toString() {
                return uncatchable ? "uncatchable" : "catchable";
            }
        };
    }
}
