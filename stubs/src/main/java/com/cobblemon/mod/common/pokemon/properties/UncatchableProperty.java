// Stand-in for Cobblemon's UncatchableProperty: a flag to apply: uncatchable, or catchable again.
package com.cobblemon.mod.common.pokemon.properties;

import com.cobblemon.mod.common.pokemon.Pokemon;

public record UncatchableProperty(boolean flag) {
    public static final UncatchableProperty INSTANCE = new UncatchableProperty(true);

    public UncatchableProperty uncatchable() {
        return new UncatchableProperty(true);
    }

    public UncatchableProperty catchable() {
        return new UncatchableProperty(false);
    }

    public void apply(Pokemon pokemon) {
        pokemon.setUncatchable(flag);
    }
}
