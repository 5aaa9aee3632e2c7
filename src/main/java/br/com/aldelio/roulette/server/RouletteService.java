package br.com.aldelio.roulette.server;

import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.core.RouletteEngine;
import br.com.aldelio.roulette.core.SpinGuard;
import br.com.aldelio.roulette.legendary.AtomicFiles;
import br.com.aldelio.roulette.mixin.PlayerListInvoker;
import br.com.aldelio.roulette.network.AdminData;
import br.com.aldelio.roulette.network.RouletteNetwork;
import br.com.aldelio.roulette.network.ViewData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.FMLPaths;

/**
 * The roulette on the server: the prize tables, spins, the pending prize list of each player and
 * its delivery, and the prize table editor.
 *
 * <p>A spin's prize is queued in the player's pending list and delivered once its reel stops.
 * Every change to the pending list is saved with the player file before it is reported.
 */
public final class RouletteService {
    /** At most this many pending entries per player; a spin is refused once the list is full. */
    public static final int MAX_PENDING = 64;
    private static final int REEL_SIZE = 40;
    private static final int WINNING_INDEX = 32;
    private final MinecraftServer server;
    private final Path path;
    private final SpinGuard guard = new SpinGuard();
    private final Map<UUID, Long> cooldownEnds = new HashMap<>();
    /** The table each player was last shown, so table changes reach open screens. */
    private final Map<UUID, String> viewing = new HashMap<>();
    /** Pending entries whose owner was already told that they do not fit. */
    private final Set<UUID> toldFull = new HashSet<>();
    private volatile RouletteConfig config;
    private long revision;

    public RouletteService(MinecraftServer server) {
        this.server = server;
        this.path = FMLPaths.CONFIGDIR.get().resolve(RouletteMod.ID).resolve("roulette.json");
    }

    public RouletteConfig config() {
        return config;
    }

    /** Reads the config file, writing the default tables first when it is missing. */
    public void load() {
        try {
            if (!Files.exists(path)) {
                try (Reader reader = new InputStreamReader(
                        RouletteService.class.getResourceAsStream("/default-roulette.json"), StandardCharsets.UTF_8)) {
                    AtomicFiles.write(path, RouletteConfig.parse(reader).toJson().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                config = RouletteConfig.parse(reader);
            }
            revision++;
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    /** Rereads the config file; when it is invalid the exception carries its "@key" and the old config stays. */
    public void reload() {
        load();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) resend(player, "refresh");
    }

    public static boolean canConfigure(ServerPlayer player) {
        return player.hasPermissions(2);
    }

    /** The mod's own compound in the player's persisted data, carried across death. */
    public static CompoundTag state(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.contains(Player.PERSISTED_NBT_TAG, Tag.TAG_COMPOUND)) data.put(Player.PERSISTED_NBT_TAG, new CompoundTag());
        CompoundTag persisted = data.getCompound(Player.PERSISTED_NBT_TAG);
        if (!persisted.contains(RouletteMod.ID, Tag.TAG_COMPOUND)) persisted.put(RouletteMod.ID, new CompoundTag());
        return persisted.getCompound(RouletteMod.ID);
    }

    public static int pendingCount(ServerPlayer player) {
        return state(player).getList("pending", Tag.TAG_COMPOUND).size();
    }

    public void open(ServerPlayer player, String tableId) {
        RouletteConfig.Table table;
        try {
            table = config.table(tableId);
        } catch (IllegalArgumentException error) {
            RouletteNetwork.send(player, error(player, error.getMessage()));
            return;
        }
        viewing.put(player.getUUID(), table.id());
        RouletteNetwork.send(player, view("catalog", player, table, List.of(), -1, "", ""));
    }

    public void request(ServerPlayer player, RouletteNetwork.Request request) {
        try {
            switch (request.action()) {
                case "OPEN" -> open(player, request.tableId());
                case "SPIN" -> spin(player, config.table(request.tableId()));
                case "CLAIM" -> recover(player);
                default -> throw new IllegalArgumentException("@error.operation");
            }
        } catch (RuntimeException error) {
            RouletteNetwork.send(player, error(player, error.getMessage()));
        }
    }

    private void spin(ServerPlayer player, RouletteConfig.Table table) {
        long now = System.currentTimeMillis();
        Item ticket = BuiltInRegistries.ITEM.get(ResourceLocation.parse(table.entryTicket()));
        if (tickets(player, ticket) < table.ticketCost()) throw new IllegalArgumentException("@error.tickets");
        CompoundTag root = state(player);
        ListTag pending = root.getList("pending", Tag.TAG_COMPOUND);
        if (pending.size() >= MAX_PENDING) throw new IllegalArgumentException("@error.pending");
        if (!guard.begin(player.getUUID(), now, table.cooldownSeconds() * 1000L))
            throw new IllegalArgumentException("@error.cooldown");
        try {
            RouletteEngine.Spin spin = RouletteEngine.spin(table.pool(), REEL_SIZE, WINNING_INDEX);
            List<String> keys = table.prizes().stream().map(RouletteConfig.Reward::key).toList();
            RouletteConfig.Reward reward = table.prizes().get(keys.indexOf(spin.winner().id()));
            UUID transaction = UUID.randomUUID();
            long readyAt = now + table.durationMillis();
            // The prize is built before any ticket is taken, so an invalid prize costs nothing.
            CompoundTag entry = new CompoundTag();
            entry.putUUID("transaction", transaction);
            entry.putString("kind", reward.kind().name());
            entry.putString("label", spin.winner().label());
            if (reward.kind() == RouletteEngine.Kind.POKEMON) {
                entry.put("pokemon", CobblemonBridge.prepare(reward, player));
            } else {
                entry.put("item", new ItemStack(item(reward.id())).save(player.registryAccess()));
                entry.putInt("remaining", reward.amount());
            }
            entry.putLong("notBefore", readyAt);
            pending.add(entry);
            if (RouletteMod.legendaryReady()) RouletteMod.legendary().bonus(player, transaction, readyAt, pending);
            take(player, ticket, table.ticketCost());
            root.put("pending", pending);
            save(player);
            cooldownEnds.put(player.getUUID(), now + table.cooldownSeconds() * 1000L);
            viewing.put(player.getUUID(), table.id());
            List<Integer> reel = spin.reel().stream().map(prize -> keys.indexOf(prize.id())).toList();
            RouletteNetwork.send(player, view("spin", player, table, reel, spin.winningIndex(), transaction.toString(), ""));
        } finally {
            guard.finish(player.getUUID());
        }
    }

    /** Delivers every due pending entry of an online player, telling them once when one does not fit. */
    public void recover(ServerPlayer player) {
        CompoundTag root = state(player);
        ListTag pending = root.getList("pending", Tag.TAG_COMPOUND);
        long now = System.currentTimeMillis();
        boolean changed = false;
        boolean full = false;
        boolean keys = false;
        List<UUID> chests = new ArrayList<>();
        for (int index = 0; index < pending.size(); ) {
            CompoundTag entry = pending.getCompound(index);
            if (entry.getLong("notBefore") > now) {
                index++;
                continue;
            }
            boolean done;
            if (entry.getString("kind").equals("POKEMON")) {
                CobblemonBridge.Delivery delivery = CobblemonBridge.deliver(player, entry.getCompound("pokemon"));
                // The store is written before the entry leaves the list, so a crash in between
                // finds the Pokémon already there and does not add it twice.
                if (delivery.hasSpace()) delivery.saved().join();
                done = delivery.hasSpace();
            } else {
                int remaining = entry.getInt("remaining");
                int left = give(player, ItemStack.parseOptional(player.registryAccess(), entry.getCompound("item")), remaining);
                changed |= left != remaining;
                entry.putInt("remaining", left);
                done = left == 0;
            }
            if (done) {
                pending.remove(index);
                changed = true;
                keys |= entry.getBoolean("masterKeyBonus");
                if (entry.getBoolean("legendaryChest")) {
                    root.putString("legendaryCompleted", entry.getUUID("transaction").toString());
                    chests.add(entry.getUUID("transaction"));
                }
            } else {
                index++;
                full |= toldFull.add(entry.getUUID("transaction"));
            }
        }
        if (full) player.sendSystemMessage(RouletteText.tr("error.no_space"));
        if (!changed) return;
        root.put("pending", pending);
        save(player);
        if (RouletteMod.legendaryReady()) {
            if (keys) RouletteMod.legendary().keyDelivered(player);
            for (UUID chest : chests) RouletteMod.legendary().delivered(player, chest);
        }
        resend(player, "update");
    }

    public void tick() {
        if (server.getTickCount() % 10 != 0) return;
        Set<UUID> online = new HashSet<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            online.add(player.getUUID());
            try {
                recover(player);
            } catch (RuntimeException error) {
                RouletteMod.LOGGER.error("Pending prizes of {} stay pending", player.getUUID(), error);
            }
        }
        viewing.keySet().retainAll(online);
    }

    /** Puts up to amount copies of the item into the inventory and returns how many did not fit. */
    private static int give(ServerPlayer player, ItemStack item, int amount) {
        while (amount > 0) {
            int size = Math.min(amount, item.getMaxStackSize());
            ItemStack stack = item.copyWithCount(size);
            player.getInventory().add(stack);
            amount -= size - stack.getCount();
            if (!stack.isEmpty()) break;
        }
        player.inventoryMenu.broadcastChanges();
        return amount;
    }

    public void openAdmin(ServerPlayer player, String tableId) {
        if (!canConfigure(player)) throw new IllegalArgumentException("@error.permission");
        RouletteNetwork.sendAdmin(player, admin("open", config.table(tableId), ""));
    }

    public void adminRequest(ServerPlayer player, RouletteNetwork.AdminRequest request) {
        if (!canConfigure(player)) {
            RouletteNetwork.sendAdmin(player, new AdminData("error", false, revision, request.tableId(), "",
                    List.of(), List.of(), "@error.permission"));
            return;
        }
        try {
            switch (request.action()) {
                case "OPEN" -> openAdmin(player, request.tableId());
                case "CLOSE" -> {
                    // The server keeps no editing state, so closing needs no answer.
                }
                case "ADD", "UPDATE", "REMOVE" -> edit(player, request);
                default -> throw new IllegalArgumentException("@error.operation");
            }
        } catch (RuntimeException error) {
            RouletteConfig.Table table = config.roulettes().stream()
                    .filter(candidate -> candidate.id().equals(request.tableId())).findFirst()
                    .orElse(config.roulettes().get(0));
            RouletteNetwork.sendAdmin(player, admin("error", table, error.getMessage()));
        }
    }

    private void edit(ServerPlayer player, RouletteNetwork.AdminRequest request) {
        if (request.revision() != revision) throw new IllegalArgumentException("@error.stale");
        RouletteConfig.Reward reward = null;
        if (!request.action().equals("REMOVE")) {
            reward = new RouletteConfig.Reward(request.key(), request.id(),
                    RouletteEngine.Kind.valueOf(request.kind().toUpperCase(Locale.ROOT)), request.label(),
                    request.amount(), request.weight(), request.rarity(), request.properties());
            if (reward.kind() == RouletteEngine.Kind.POKEMON) CobblemonBridge.properties(reward);
            else item(reward.id());
        }
        RouletteConfig changed = config.edit(request.tableId(), request.key(), reward, request.action().equals("ADD"));
        try {
            AtomicFiles.write(path, changed.toJson().getBytes(StandardCharsets.UTF_8));
        } catch (IOException error) {
            RouletteMod.LOGGER.error("Cannot write {}", path, error);
            throw new IllegalArgumentException("@error.save");
        }
        config = changed;
        revision++;
        RouletteNetwork.sendAdmin(player, admin("saved", config.table(request.tableId()), ""));
        for (ServerPlayer other : server.getPlayerList().getPlayers())
            if (request.tableId().equals(viewing.get(other.getUUID()))) resend(other, "refresh");
    }

    /** The table the player was last shown, if it still exists. */
    private Optional<RouletteConfig.Table> shown(ServerPlayer player) {
        String id = viewing.get(player.getUUID());
        return config.roulettes().stream().filter(table -> table.id().equals(id)).findFirst();
    }

    /** Sends the shown table again: "update" after the player's counters change, "refresh" after the table does. */
    private void resend(ServerPlayer player, String action) {
        shown(player).ifPresent(table -> RouletteNetwork.send(player, view(action, player, table, List.of(), -1, "", "")));
    }

    private AdminData admin(String action, RouletteConfig.Table table, String message) {
        return new AdminData(action, true, revision, table.id(), table.title(), tables(), table.prizes(), message);
    }

    private List<ViewData.TableInfo> tables() {
        return config.roulettes().stream().map(table -> new ViewData.TableInfo(table.id(), table.title())).toList();
    }

    private ViewData view(String action, ServerPlayer player, RouletteConfig.Table table, List<Integer> reel,
            int winningIndex, String spinId, String message) {
        double total = table.prizes().stream().mapToLong(RouletteConfig.Reward::weight).sum();
        List<ViewData.RewardInfo> prizes = table.prizes().stream().map(prize -> new ViewData.RewardInfo(prize.id(),
                prize.kind().name(), prize.label(), prize.amount(), prize.rarity(), prize.properties(),
                prize.weight() * 100.0 / total)).toList();
        Item ticket = BuiltInRegistries.ITEM.get(ResourceLocation.parse(table.entryTicket()));
        long cooldown = Math.max(0, cooldownEnds.getOrDefault(player.getUUID(), 0L) - System.currentTimeMillis());
        return new ViewData(action, table.id(), table.title(), tables(), prizes, reel, winningIndex,
                table.durationMillis(), 0, spinId, tickets(player, ticket), table.ticketCost(), cooldown,
                pendingCount(player), message);
    }

    private ViewData error(ServerPlayer player, String message) {
        RouletteConfig.Table table = shown(player).orElse(config.roulettes().get(0));
        return view("error", player, table, List.of(), -1, "", message == null ? "@error.operation" : message);
    }

    /** The registered item of a prize id; an unknown id is refused rather than given as air. */
    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == Items.AIR) throw new IllegalArgumentException("@error.item_id\u001f" + id);
        return item;
    }

    private static int tickets(ServerPlayer player, Item ticket) {
        int total = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++)
            if (player.getInventory().getItem(slot).is(ticket)) total += player.getInventory().getItem(slot).getCount();
        return total;
    }

    private static void take(ServerPlayer player, Item ticket, int amount) {
        for (int slot = 0; slot < player.getInventory().getContainerSize() && amount > 0; slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.is(ticket)) continue;
            int taken = Math.min(amount, stack.getCount());
            stack.shrink(taken);
            amount -= taken;
        }
        player.getInventory().setChanged();
        player.inventoryMenu.broadcastChanges();
    }

    private static void save(ServerPlayer player) {
        ((PlayerListInvoker) player.getServer().getPlayerList()).aldelio$savePlayer(player);
    }
}
