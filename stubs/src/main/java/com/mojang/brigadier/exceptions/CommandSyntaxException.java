// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException: a command error, with
// the position in the input when it comes from parsing.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }

    /** The message followed by "at position N: ...text<--[HERE]", with up to ten characters before N. */
    public CommandSyntaxException(String message, StringReader reader) {
        this(message + " at position " + reader.getCursor() + ": " + (reader.getCursor() > 10 ? "..." : "")
                + reader.getString().substring(Math.max(0, reader.getCursor() - 10), reader.getCursor()) + "<--[HERE]");
    }
}
