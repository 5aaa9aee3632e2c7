// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: holds the command tree, parses a
// command line against it (words separated by spaces, requires, redirect), runs the matched command and
// lists completion suggestions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    // Only the root's children are used.
    private final CommandNode<S> root = new LiteralCommandNode<>("", null, s -> true, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Runs the parsed command. Fails when the line was not fully understood, when the last node
     * matched has no command, or when the command itself throws.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.reader();
        List<ParsedCommandNode<S>> nodes = parse.context().getNodes();
        if (reader.canRead()) {
            if (parse.error() != null) throw parse.error();
            throw new CommandSyntaxException(nodes.isEmpty() ? "Unknown command" : "Incorrect argument for command", reader);
        }
        Command<S> command = nodes.isEmpty() ? null : nodes.get(nodes.size() - 1).node().getCommand();
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command", reader);
        return command.run(parse.context());
    }

    /** Matches word after word the first child (the source may use) that parses, then its children or its redirect's. */
    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        while (true) {
            CommandNode<S> matched = null;
            CommandSyntaxException error = null;
            for (CommandNode<S> child : node.getRelevantNodes(reader)) {
                if (!child.canUse(source)) continue;
                int start = reader.getCursor();
                try {
                    Object value = child.parse(reader);
                    if (reader.canRead() && reader.peek() != ' ')
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader);
                    if (value != null) context.getArguments().put(child.getName(), value);
                    context.getNodes().add(new ParsedCommandNode<>(child, start, reader.getCursor()));
                    matched = child;
                    break;
                } catch (CommandSyntaxException e) {
                    reader.setCursor(start);
                    error = e;
                }
            }
            // A trailing space alone ends the line, except after a redirect.
            if (matched == null || !reader.canRead(matched.getRedirect() == null ? 2 : 1))
                return new ParseResults<>(context, reader, matched == null ? error : null);
            reader.skip();
            node = matched.getRedirect() != null ? matched.getRedirect() : matched;
        }
    }

    /**
     * Suggestions for the last word of the line: each child of the node before that word, that the
     * source may use, offers its suggestions (a literal its name, an argument its provider).
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.reader().getString();
        CommandNode<S> parent = root;
        int start = 0;
        for (ParsedCommandNode<S> parsed : parse.context().getNodes()) {
            if (parsed.end() == input.length()) {
                start = parsed.start();
                break;
            }
            parent = parsed.node().getRedirect() != null ? parsed.node().getRedirect() : parsed.node();
            start = parsed.end() + 1;
        }
        List<String> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(parse.context().getSource())) continue;
            try {
                all.addAll(child.listSuggestions(parse.context(), new SuggestionsBuilder(input, start)).join().getList());
            } catch (CommandSyntaxException ignored) {
                // A provider that cannot suggest here adds nothing.
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(all));
    }
}
