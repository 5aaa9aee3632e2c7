// Stand-in for Minecraft 1.21.1's net.minecraft.commands.arguments.EntityArgument: a player argument
// (one player or several) written as @s, @a, @p, @r or a player name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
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
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = EntitySelector.ERROR_NOT_SINGLE_PLAYER;
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = EntitySelector.NO_PLAYERS_FOUND;
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR = new DynamicCommandExceptionType(v -> new LiteralMessage("Unknown selector type '" + v + "'"));
    public static final SimpleCommandExceptionType ERROR_SELECTOR_ARGUMENTS = new SimpleCommandExceptionType(new LiteralMessage("Selector arguments are not supported here"));
    public static final SimpleCommandExceptionType ERROR_EXPECTED_NAME = new SimpleCommandExceptionType(new LiteralMessage("Expected a player name or selector"));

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

    /** The one player selected; fails with "No player was found". */
    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    /** The players selected (at least one); fails with "No player was found". */
    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> players = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
        if (players.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return players;
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        EntitySelector selector;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) throw ERROR_UNKNOWN_SELECTOR.createWithContext(reader, "");
            char kind = reader.read();
            if (kind != 's' && kind != 'a' && kind != 'p' && kind != 'r') {
                reader.setCursor(start);
                throw ERROR_UNKNOWN_SELECTOR.createWithContext(reader, "@" + kind);
            }
            if (reader.canRead() && reader.peek() == '[') throw ERROR_SELECTOR_ARGUMENTS.createWithContext(reader);
            selector = EntitySelector.selector(kind);
        } else {
            String name = reader.readUnquotedString();
            if (name.isEmpty()) throw ERROR_EXPECTED_NAME.createWithContext(reader);
            selector = EntitySelector.player(name);
        }
        if (single && selector.allowsMultiple()) {
            reader.setCursor(start);
            throw ERROR_NOT_SINGLE_PLAYER.createWithContext(reader);
        }
        return selector;
    }

    /** Online player names and the selectors this argument accepts. */
    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        List<String> candidates = new ArrayList<>();
        if (context.getSource() instanceof SharedSuggestionProvider provider) candidates.addAll(provider.getOnlinePlayerNames());
        if (!single) candidates.add("@a");
        candidates.addAll(List.of("@p", "@r", "@s"));
        return SharedSuggestionProvider.suggest(candidates, builder);
    }
}
