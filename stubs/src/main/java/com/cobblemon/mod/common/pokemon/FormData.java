// Stand-in for Cobblemon's FormData: a named form and the aspects it shows.
package com.cobblemon.mod.common.pokemon;

import java.util.List;

public record FormData(String name, List<String> aspects) {
    public String getName() {
        return name;
    }

    public List<String> getAspects() {
        return aspects;
    }
}
