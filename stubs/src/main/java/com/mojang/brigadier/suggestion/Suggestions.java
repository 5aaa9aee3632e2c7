// Stand-in for Brigadier's com.mojang.brigadier.suggestion.Suggestions: a sorted list of suggestions.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(StringRange.at(0), List.of());

    private final StringRange range;
    private final List<Suggestion> suggestions;

    public Suggestions(StringRange range, List<Suggestion> suggestions) {
        this.range = range;
        this.suggestions = suggestions;
    }

    public StringRange getRange() {
        return range;
    }

    public List<Suggestion> getList() {
        return suggestions;
    }

    public boolean isEmpty() {
        return suggestions.isEmpty();
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    public static Suggestions merge(String command, Collection<Suggestions> input) {
        List<Suggestion> all = new ArrayList<>();
        for (Suggestions suggestions : input) all.addAll(suggestions.getList());
        return create(command, all);
    }

    /** Removes duplicates, sorts by text (ignoring case) and computes the overall range. */
    public static Suggestions create(String command, Collection<Suggestion> suggestions) {
        if (suggestions.isEmpty()) return EMPTY;
        int start = Integer.MAX_VALUE;
        int end = Integer.MIN_VALUE;
        for (Suggestion suggestion : suggestions) {
            start = Math.min(start, suggestion.range().start());
            end = Math.max(end, suggestion.range().end());
        }
        List<Suggestion> list = new ArrayList<>(new LinkedHashSet<>(suggestions));
        list.sort(Comparator.comparing((Suggestion s) -> s.text().toLowerCase()).thenComparing(Suggestion::text));
        return new Suggestions(StringRange.between(start, end), list);
    }

    @Override
    public String toString() {
        return "Suggestions" + suggestions.stream().map(Suggestion::text).toList();
    }
}
