// Stand-in for Brigadier's com.mojang.brigadier.suggestion.SuggestionsBuilder: collects suggestions for
// the input from position {@code start} to its end.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.remaining = input.substring(start);
    }

    /** The part of the input being completed, in lower case. */
    public String getRemainingLowerCase() {
        return remaining.toLowerCase();
    }

    /** Adds {@code text} unless it is exactly what was already typed. */
    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(remaining)) result.add(text);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(result));
    }
}
