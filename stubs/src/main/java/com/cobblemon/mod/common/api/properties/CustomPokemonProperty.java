// Stand-in for Cobblemon's com.cobblemon.mod.common.api.properties.CustomPokemonProperty: a property
// that can be applied to a Pokémon.
package com.cobblemon.mod.common.api.properties;

import com.cobblemon.mod.common.pokemon.Pokemon;

public interface CustomPokemonProperty {
    void apply(Pokemon pokemon);

    /** Whether the Pokémon already has this property. */
    boolean matches(Pokemon pokemon);
}
