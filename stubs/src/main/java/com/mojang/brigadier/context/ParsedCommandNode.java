// Stand-in for Brigadier's com.mojang.brigadier.context.ParsedCommandNode: a node matched by the parser
// and the span [start, end) of input it consumed.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public record ParsedCommandNode<S>(CommandNode<S> node, int start, int end) {
}
