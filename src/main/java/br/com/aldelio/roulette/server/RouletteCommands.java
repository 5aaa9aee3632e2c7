/*
 * Registers the `roulette` command tree with Brigadier and makes `roleta` an alias of it through a
 * redirect. Each handler resolves the player from the source and hands off to the shared service
 * from `RouletteMod.service()`; only `tickets` does its own work. Player-only branches fail when
 * run from a non-player source, and `config`, `reload` and `tickets` are hidden unless their
 * `requires` check passes.
 */
package br.com.aldelio.roulette.server;

import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.RouletteText;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.tree.LiteralCommandNode;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Player and administrator commands. */
public final class RouletteCommands {
    private RouletteCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralCommandNode<CommandSourceStack> root = dispatcher.register(Commands.literal("roulette")
                .executes(c -> {
                    // With no subcommand, the roulette with id "principal" opens;
                    // `getPlayerOrException` makes this fail from the console.
                    RouletteMod.service().open(c.getSource().getPlayerOrException(), "principal");
                    return 1;
                })
                .then(Commands.literal("open")
                        .then(Commands.argument("roleta", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.suggest(
                                        RouletteMod.service().config().roulettes().stream().map(t -> t.id()), b))
                                .executes(c -> {
                                    // The suggestions list configured roulette ids, but any single
                                    // word is accepted and passed straight to `open`.
                                    RouletteMod.service().open(c.getSource().getPlayerOrException(), StringArgumentType.getString(c, "roleta"));
                                    return 1;
                                })))
                .then(Commands.literal("claim").executes(c -> {
                    var p = c.getSource().getPlayerOrException();
                    // Recovery runs before counting, so the reply reports what is still pending
                    // after the attempt.
                    RouletteMod.service().recover(p);
                    c.getSource().sendSuccess(() -> RouletteText.tr("command.pending", RouletteService.pendingCount(p)), false);
                    return 1;
                }))
                .then(Commands.literal("config").requires(s -> s.getEntity() instanceof ServerPlayer p && RouletteService.canConfigure(p))
                        .executes(c -> {
                            // This branch is visible only to a `ServerPlayer` source for which
                            // `canConfigure` holds, and it always opens the admin view on
                            // "principal".
                            RouletteMod.service().openAdmin(c.getSource().getPlayerOrException(), "principal");
                            return 1;
                        }))
                .then(Commands.literal("reload").requires(s -> s.hasPermission(2)).executes(c -> {
                    try {
                        // Any exception from reload is caught, and its message is shown as a
                        // failure; returning 0 marks the command as failed, and the success reply
                        // is broadcast to operators.
                        RouletteMod.service().reload();
                        c.getSource().sendSuccess(() -> RouletteText.tr("command.reload"), true);
                        return 1;
                    } catch (Exception exception) {
                        c.getSource().sendFailure(RouletteText.tr("command.reload_error", RouletteText.message(exception.getMessage())));
                        return 0;
                    }
                }))
                .then(Commands.literal("tickets").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("jogadores", EntityArgument.players())
                                .then(Commands.argument("quantidade", IntegerArgumentType.integer(1, 4096)).executes(c -> {
                                    // The argument type already limits the amount to the range 1
                                    // to 4096.
                                    int amount = IntegerArgumentType.getInteger(c, "quantidade");
                                    for (ServerPlayer p : EntityArgument.getPlayers(c, "jogadores")) {
                                        // The grant is split into stacks of at most 64; for
                                        // example, 150 gives stacks of 64, 64 and 22, with `left`
                                        // going 150, 86, 22, 0.
                                        for (int left = amount; left > 0; left -= Math.min(64, left)) {
                                            ItemStack stack = new ItemStack(RouletteMod.TICKET.get(), Math.min(64, left));
                                            p.getInventory().add(stack);
                                            // `add` shrinks the stack by what fit in the
                                            // inventory, and any leftover is dropped at the player
                                            // rather than lost.
                                            if (!stack.isEmpty()) p.drop(stack, false);
                                        }
                                        p.inventoryMenu.broadcastChanges();
                                    }
                                    // The reported amount is the per-player count, not the total
                                    // across all targets.
                                    c.getSource().sendSuccess(() -> RouletteText.tr("command.tickets", amount), true);
                                    return 1;
                                })))));

        // The redirect sends `roleta` subcommands through the same tree, and `executes` copies the
        // bare-command behaviour, because the redirect alone does not run the root's own command.
        dispatcher.register(Commands.literal("roleta").executes(root.getCommand()).redirect(root));
    }
}
