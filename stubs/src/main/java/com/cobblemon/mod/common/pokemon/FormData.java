// Stand-in for Cobblemon's com.cobblemon.mod.common.pokemon.FormData: one named form of a species and
// the aspects it shows.
package com.cobblemon.mod.common.pokemon;

import java.util.List;

public class FormData {
    private final String name;
    private final List<String> aspects;

    public FormData(String name, List<String> aspects) {
        this.name = name;
        this.aspects = List.copyOf(aspects);
    }

    public String getName() {
        return name;
    }

    /** The aspects a Pokémon of this form carries (none for a standard form). */
    public List<String> getAspects() {
        return aspects;
    }

    @Override
    public String toString() {
        return name;
    }
}
