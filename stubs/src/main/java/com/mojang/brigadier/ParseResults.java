// Stand-in for Brigadier's com.mojang.brigadier.ParseResults: the outcome of parsing a command line; the
// reader is left where parsing stopped, error is why the next word could not be parsed (or null).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record ParseResults<S>(CommandContext<S> context, StringReader reader, CommandSyntaxException error) {
}
