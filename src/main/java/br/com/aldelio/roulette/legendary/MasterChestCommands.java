/*
 * Builds the /cr command tree and registers it with the Brigadier dispatcher. The resume and claim
 * commands pass straight to the legendary and roulette services. Configuration, reload, pool
 * listing, chest placement and removal, item grants and the test roll are all gated by operator.
 * Commands that place a chest set the block, then call identity(false) on its block entity so it
 * registers as a non-natural chest. Grants append a pending entry to each player's saved roulette
 * state, save the player and then call recover.
 */
package br.com.aldelio.roulette.legendary;

import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.mixin.PlayerListInvoker;
import br.com.aldelio.roulette.server.RouletteService;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.Collection;
import java.util.Comparator;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class MasterChestCommands {
    private MasterChestCommands() {}

    /**
     * Players are checked with the roulette service's own configure rule; other sources, such as
     * the console or command blocks, need permission level 2.
     */
    private static boolean operator(CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) return RouletteService.canConfigure(player);
        return source.hasPermission(2);
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        var root = Commands.literal("cr")
                .then(Commands.literal("resume").executes(c -> {
                    // Exceptions from resume are reported as a failure message built from the
                    // exception text rather than propagating.
                    try {
                        RouletteMod.legendary().resume(c.getSource().getPlayerOrException());
                        return 1;
                    } catch (Exception error) {
                        c.getSource().sendFailure(RouletteText.message(error.getMessage()));
                        return 0;
                    }
                }))
                .then(Commands.literal("claim").executes(c -> {
                    RouletteMod.service().recover(c.getSource().getPlayerOrException());
                    return 1;
                }))
                .then(Commands.literal("config").requires(MasterChestCommands::operator).executes(c -> {
                    RouletteMod.legendary().openAdmin(c.getSource().getPlayerOrException());
                    return 1;
                }))
                .then(Commands.literal("ticketconfig").requires(MasterChestCommands::operator).executes(c -> {
                    RouletteMod.tickets().openAdmin(c.getSource().getPlayerOrException());
                    return 1;
                }))
                .then(Commands.literal("reload").requires(MasterChestCommands::operator).executes(c -> {
                    try {
                        // Reloads the roulette and legendary services, then the ticket service
                        // only if it is ready; the first exception stops the remaining reloads and
                        // is shown as a failure.
                        RouletteMod.service().reload();
                        RouletteMod.legendary().reload();
                        if (RouletteMod.ticketsReady()) RouletteMod.tickets().reload();
                        c.getSource().sendSuccess(() -> RouletteText.tr("command.reload"), true);
                        return 1;
                    } catch (Exception error) {
                        c.getSource().sendFailure(RouletteText.message(error.getMessage()));
                        return 0;
                    }
                }))
                .then(Commands.literal("listlegendarypool").requires(MasterChestCommands::operator).executes(c -> {
                    var pool = RouletteMod.legendary().pool();
                    c.getSource().sendSuccess(() -> RouletteText.tr("legendary.command.pool", pool.size()), false);
                    for (var reward : pool)
                        c.getSource().sendSuccess(() -> Component.literal(reward.id() + "  ×" + reward.weight()), false);
                    // The command result is the pool size, which is 0 for an empty pool.
                    return pool.size();
                }))
                .then(Commands.literal("spawnmasterchest").requires(MasterChestCommands::operator).executes(c -> {
                    ServerPlayer player = c.getSource().getPlayerOrException();
                    var level = player.serverLevel();
                    var origin = player.blockPosition().relative(player.getDirection(), 2);
                    BlockPos found = null;
                    // Tries five heights, from one above down to three below the spot two blocks
                    // ahead, and takes the first air block on a sturdy top face; when the ground
                    // ahead is one block lower, y = 1 and 0 fail because the block below is air,
                    // and y = -1 is chosen.
                    for (int y = 1; y >= -3; y--) {
                        var p = origin.offset(0, y, 0);
                        if (level.getBlockState(p).isAir() && level.getBlockState(p.below()).isFaceSturdy(level, p.below(), Direction.UP)) {
                            found = p;
                            break;
                        }
                    }
                    if (found == null) {
                        c.getSource().sendFailure(RouletteText.tr("legendary.error.terrain"));
                        return 0;
                    }
                    level.setBlock(found, LegendaryRegistry.MASTER_CHEST.get().defaultBlockState(), Block.UPDATE_ALL);
                    // Command-placed chests are marked non-natural; the instanceof check skips
                    // this if no Master Chest entity is at the position.
                    if (level.getBlockEntity(found) instanceof MasterChestBlockEntity entity) entity.identity(false);
                    c.getSource().sendSuccess(() -> RouletteText.tr("legendary.command.spawned"), true);
                    return 1;
                }))
                .then(Commands.literal("removenearestmasterchest").requires(MasterChestCommands::operator).executes(c -> {
                    ServerPlayer player = c.getSource().getPlayerOrException();
                    var level = player.serverLevel();
                    // Candidates come from the saved site list rather than a block scan: same
                    // dimension, within 64 blocks (4096 is 64 squared), in a loaded chunk and
                    // still holding a Master Chest; the closest by squared distance wins.
                    var site = RouletteMod.legendary().worldData().sites().stream()
                            .filter(s -> s.dimension().equals(level.dimension().location().toString())
                                    && s.position().distSqr(player.blockPosition()) <= 4096 && level.hasChunkAt(s.position()))
                            .filter(s -> level.getBlockState(s.position()).is(LegendaryRegistry.MASTER_CHEST.get()))
                            .min(Comparator.comparingDouble(s -> s.position().distSqr(player.blockPosition())));
                    if (site.isEmpty()) {
                        c.getSource().sendFailure(RouletteText.tr("legendary.error.chest"));
                        return 0;
                    }
                    // Removing the block also removes its block entity, whose setRemoved untracks
                    // it from the legendary service.
                    level.removeBlock(site.get().position(), false);
                    c.getSource().sendSuccess(() -> RouletteText.tr("legendary.command.removed"), true);
                    return 1;
                }));
        // givekey and givemasterchest are built from one template, and each iteration's key is
        // captured by its own lambdas; the amount defaults to 1 and is limited to 1 through 4096.
        for (boolean key : new boolean[]{true, false}) {
            String name = key ? "givekey" : "givemasterchest";
            root.then(Commands.literal(name).requires(MasterChestCommands::operator)
                    .then(Commands.argument("players", EntityArgument.players())
                            .executes(c -> give(c.getSource(), EntityArgument.getPlayers(c, "players"), 1, key))
                            .then(Commands.argument("amount", IntegerArgumentType.integer(1, 4096))
                                    .executes(c -> give(c.getSource(), EntityArgument.getPlayers(c, "players"), IntegerArgumentType.getInteger(c, "amount"), key)))));
        }
        root.then(Commands.literal("testlegendaryroll").requires(MasterChestCommands::operator)
                .then(Commands.argument("player", EntityArgument.player()).executes(c -> {
                    ServerPlayer player = EntityArgument.getPlayer(c, "player");
                    var level = player.serverLevel();
                    // Unlike spawnmasterchest, only the exact spot two blocks ahead is tried,
                    // using the same air-on-sturdy-top rule.
                    var pos = player.blockPosition().relative(player.getDirection(), 2);
                    if (!level.getBlockState(pos).isAir() || !level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) {
                        c.getSource().sendFailure(RouletteText.tr("legendary.error.terrain"));
                        return 0;
                    }
                    // The key count is checked before any block is placed, so a player without a
                    // key gets no chest.
                    if (LegendaryService.countKeys(player) < 1) {
                        c.getSource().sendFailure(RouletteText.tr("legendary.error.key"));
                        return 0;
                    }
                    // The chest is placed before open is called, so if open throws, the failure is
                    // reported and the placed block remains.
                    level.setBlock(pos, LegendaryRegistry.MASTER_CHEST.get().defaultBlockState(), Block.UPDATE_ALL);
                    if (level.getBlockEntity(pos) instanceof MasterChestBlockEntity entity) entity.identity(false);
                    try {
                        RouletteMod.legendary().open(player, pos);
                        return 1;
                    } catch (Exception error) {
                        c.getSource().sendFailure(RouletteText.message(error.getMessage()));
                        return 0;
                    }
                })));
        dispatcher.register(root);
    }

    /**
     * Returns the number of targeted players, including any skipped for a full pending list, and
     * the success message is sent either way.
     */
    private static int give(CommandSourceStack source, Collection<ServerPlayer> players, int amount, boolean key) {
        for (var player : players) {
            // The stack holds a single item; the requested amount goes into the entry's remaining
            // count instead of the stack size.
            var stack = new ItemStack(key ? LegendaryRegistry.MASTER_KEY.get() : LegendaryRegistry.CHEST_ITEM.get());
            // Only compound entries are read.
            var list = RouletteService.state(player).getList("pending", Tag.TAG_COMPOUND);
            // A player whose pending list has reached MAX_PENDING gets no entry; a failure is sent
            // and the loop moves on to the next player.
            if (list.size() >= RouletteService.MAX_PENDING) {
                source.sendFailure(RouletteText.tr("error.pending"));
                continue;
            }
            var entry = new CompoundTag();
            entry.putUUID("transaction", UUID.randomUUID());
            entry.putString("kind", "ITEM");
            entry.put("item", stack.save(player.registryAccess()));
            entry.putInt("remaining", amount);
            list.add(entry);
            // Written back because getList returns a new list not attached to the tag when pending
            // is absent.
            RouletteService.state(player).put("pending", list);
            ((PlayerListInvoker) player.getServer().getPlayerList()).aldelio$savePlayer(player);
            // Calls the same service recover method that the claim command uses.
            RouletteMod.service().recover(player);
        }
        source.sendSuccess(() -> RouletteText.tr("legendary.command.given", amount), true);
        return players.size();
    }
}
