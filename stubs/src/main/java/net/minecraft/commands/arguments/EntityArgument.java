// Stand-in for Minecraft 1.21.1's net.minecraft.commands.arguments.EntityArgument: a player argument (one
// player or several) written as @s, @a or a player name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private final boolean single;

    private EntityArgument(boolean single) {
        this.single = single;
    }

    public static EntityArgument player() {
        return new EntityArgument(true);
    }

    public static EntityArgument players() {
        return new EntityArgument(false);
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return getPlayers(context, name).iterator().next();
    }

    /** The players selected; fails with "No player was found" when none is. */
    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> players = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
        if (players.isEmpty()) throw new CommandSyntaxException("No player was found");
        return players;
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Only @s and @a are known selectors here, so @p, @r and @e fail as unknown selector
        // types, whereas Minecraft's player argument also accepts those.
        if (reader.canRead() && reader.peek() == '@') reader.skip();
        String text = reader.getString().substring(start, reader.getCursor()) + reader.readUnquotedString();
        if (text.isEmpty()) throw new CommandSyntaxException("Expected a player name or selector", reader);
        String error = null;
        if (text.startsWith("@") && !text.equals("@s") && !text.equals("@a")) error = "Unknown selector type '" + text + "'";
        if (single && text.equals("@a")) error = "Only one player is allowed, but the provided selector allows more than one";
        if (error != null) {
            reader.setCursor(start);
            throw new CommandSyntaxException(error, reader);
        }
        return new EntitySelector(text);
    }

    /** Online player names and the selectors this argument accepts. */
    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Only @s, plus @a when several players are allowed, is offered besides the online names,
        // whereas Minecraft also suggests its other selectors.
        List<String> candidates = new ArrayList<>(single ? List.of("@s") : List.of("@a", "@s"));
        if (context.getSource() instanceof SharedSuggestionProvider provider) candidates.addAll(provider.getOnlinePlayerNames());
        return SharedSuggestionProvider.suggest(candidates, builder);
    }
}
