// Stand-in for Minecraft 1.21.1's net.minecraft.commands.SharedSuggestionProvider: what a command source
// offers to suggestions (online player names) and the helpers that filter candidates by what was typed.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    Collection<String> getOnlinePlayerNames();

    boolean hasPermission(int level);

    /**
     * True when {@code candidate} starts with {@code input}, or one of its parts after a
     * {@code _ . : /} separator does (case is ignored by the callers, who pass lower case).
     */
    static boolean matchesSubStr(String input, String candidate) {
        for (int i = 0; i <= candidate.length(); i++) {
            if (candidate.startsWith(input, i)) return true;
            int next = -1;
            for (int j = i; j < candidate.length(); j++) {
                char c = candidate.charAt(j);
                if (c == '_' || c == '.' || c == ':' || c == '/') {
                    next = j;
                    break;
                }
            }
            if (next < 0) return false;
            i = next;
        }
        return false;
    }

    static CompletableFuture<Suggestions> suggest(Iterable<String> candidates, SuggestionsBuilder builder) {
        String remaining = builder.getRemainingLowerCase();
        for (String candidate : candidates)
            if (matchesSubStr(remaining, candidate.toLowerCase())) builder.suggest(candidate);
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggest(Stream<String> candidates, SuggestionsBuilder builder) {
        return suggest(candidates::iterator, builder);
    }

    static CompletableFuture<Suggestions> suggest(String[] candidates, SuggestionsBuilder builder) {
        return suggest(Arrays.asList(candidates), builder);
    }
}
