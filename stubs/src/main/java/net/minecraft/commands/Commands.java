// Stand-in for Minecraft 1.21.1's net.minecraft.commands.Commands: the server's command dispatcher, the
// literal/argument builder helpers and running a command line with its errors reported to the source.
//
// Entry points for the host:
//   Commands commands = new Commands();                           // one per server start
//   CommandDispatcher<CommandSourceStack> d = commands.getDispatcher();   // give to RegisterCommandsEvent
//   int r = commands.performPrefixedCommand(CommandSourceStack.forPlayer(player), "/roulette open x");
//   int r = commands.performPrefixedCommand(CommandSourceStack.forConsole(server), "/cr reload");
//       (leading "/" optional; returns the command's result, 0 when it failed; failures print "[fail] ...")
//   List<String> s = commands.getCompletions(source, "/roulette open ");  // suggestion texts, sorted
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import java.util.List;

import net.minecraft.network.chat.Component;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Commands {
    public static final int LEVEL_ALL = 0;
    public static final int LEVEL_MODERATORS = 1;
    public static final int LEVEL_GAMEMASTERS = 2;
    public static final int LEVEL_ADMINS = 3;
    public static final int LEVEL_OWNERS = 4;

    private static final Logger LOGGER = LoggerFactory.getLogger("Commands");

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs {@code command} (with or without its leading "/") as {@code source}. */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        return performCommand(dispatcher.parse(command, source), command);
    }

    /**
     * Runs a parsed command. A parse error, an unknown or incomplete command, or a
     * CommandSyntaxException thrown by the command prints "[fail] message" (with the position in
     * the line when known); a RuntimeException thrown by the command prints "[fail]" with its
     * message and is logged. Returns the command's result, or 0 when it failed.
     */
    public int performCommand(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        try {
            return dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        } catch (RuntimeException e) {
            LOGGER.error("Command exception: /{}", command, e);
            String message = e.getMessage() != null ? e.getMessage() : e.getClass().getName();
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + message));
            return 0;
        }
    }

    /** The suggestion texts for the end of {@code line} (leading "/" optional), as a player's Tab would show. */
    public List<String> getCompletions(CommandSourceStack source, String line) {
        line = line.startsWith("/") ? line.substring(1) : line;
        ParseResults<CommandSourceStack> parse = dispatcher.parse(line, source);
        return dispatcher.getCompletionSuggestions(parse).join().getList().stream().map(Suggestion::getText).toList();
    }
}
