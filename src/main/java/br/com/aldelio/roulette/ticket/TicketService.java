/*
 * Server-side owner of the ticket feature: it keeps the settings manager and a catalog of
 * compatible loot tables and professions built from the running server, adds tickets to loot, and
 * serves the operator editor. The catalog must be built before config.load, because the validate
 * and cleanup hooks check settings against it. propose is called by the loot modifier. action
 * applies editor requests through TicketConfigManager using the client's revision, then refreshes
 * the sender and every other open editor. tick drops editors who left or lost permission and
 * forgets old request times.
 */
package br.com.aldelio.roulette.ticket;

import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.legendary.LegendaryNetwork;
import br.com.aldelio.roulette.server.RouletteService;

import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.fml.loading.FMLPaths;

public final class TicketService {
    private final MinecraftServer server; private final TicketConfigManager config; private volatile TicketCatalog catalog;
    /**
     * editors lists players with the editor open so broadcast can refresh them; requestTimes keeps
     * each player's last request time for the rate limit.
     */
    private final Set<UUID> editors = new HashSet<>(); private final Map<UUID, Long> requestTimes = new HashMap<>();
    public TicketService(MinecraftServer server) { this.server = server; config = new TicketConfigManager(FMLPaths.CONFIGDIR.get().resolve(RouletteMod.ID).resolve("tickets.json")); config.validator(this::validate); config.cleanup(this::cleanup); }
    /**
     * rebuildCatalog must come first, since load runs cleanup and validate against the catalog.
     */
    public void load() throws IOException { rebuildCatalog(); config.load(); RouletteMod.LOGGER.info("Ticket loot/trading loaded: {} compatible tables, optional mods {}", catalog.tables().size(), catalog.mods()); }
    public TicketSettings settings() { return config.get(); } public TicketConfigManager configuration() { return config; } public TicketCatalog catalog() { return catalog; }
    public void rebuildCatalog() { catalog = TicketCatalog.build(server); }
    public void reload() throws IOException { rebuildCatalog(); config.load(); broadcast(null); }

    private void validate(TicketSettings settings) {
        // Tables and professions must exist in the current catalog; the offending id is appended
        // after a separator character in the message.
        for (var table : settings.tables().keySet()) if (!catalog.tables().containsKey(table)) throw new IllegalArgumentException("@ticket.error.table\u001f" + table);
        for (var profession : settings.professions().keySet()) if (!catalog.professions().contains(profession)) throw new IllegalArgumentException("@ticket.error.profession\u001f" + profession);
        // Caps the serialised settings at 240,000 characters, well under the 1 MiB file limit.
        if (TicketConfigManager.json(settings).length() > 240_000) throw new IllegalArgumentException("@error.size");
    }

    private TicketSettings cleanup(TicketSettings value) {
        var tables = new TreeMap<>(value.tables()); var traders = new TreeMap<>(value.professions());
        // Unlike validate, cleanup drops unknown ids instead of failing, so an entry that is no
        // longer in the catalog does not block loading.
        boolean removedTables = tables.keySet().removeIf(id -> !catalog.tables().containsKey(id));
        boolean removedProfessions = traders.keySet().removeIf(id -> !catalog.professions().contains(id));
        if (removedTables || removedProfessions) RouletteMod.LOGGER.warn("Removed unavailable ticket loot/profession overrides while loading settings");
        return removedTables || removedProfessions ? value.withMaps(value.structures(), tables, traders) : value;
    }

    public void propose(ObjectArrayList<ItemStack> loot, LootContext context) {
        // Only the outermost evaluation with this exact context gets one attempt; nested tables
        // and repeat calls return here.
        var evaluation = TicketLootScope.root(context); if (evaluation == null || evaluation.attempted) return;
        var settings = settings(); if (!settings.lootEnabled()) return;
        var id = evaluation.table.getLootTableId() == null ? "" : evaluation.table.getLootTableId().toString();
        var live = catalog; if (!live.tables().containsKey(id)) return;
        // A group is switched off by the toggle matching its prefix, e.g. "yungs.x" is skipped
        // when yungsEnabled is false; a null group is not filtered.
        var group = live.category(evaluation.table, context, settings.lootIntegrationsCompat());
        if (group != null && ((group.startsWith("vanilla.") && !settings.vanillaEnabled()) || (group.startsWith("yungs.") && !settings.yungsEnabled()) || (group.startsWith("compat.") && !settings.lootIntegrationsCompat()))) return;
        // A per-table override wins over the rule of its structure group.
        var rule = settings.tables().get(id); if (rule == null && group != null) rule = settings.structures().get(group);
        if (rule == null || !rule.enabled()) return;
        // attempted is set before the roll, so a failed chance roll still uses up the single
        // attempt.
        evaluation.attempted = true; var fixed = rule;
        // With loot integrations active the ticket is added later, through finish, to the outer
        // scope's final loot list; fixed gives the lambda an effectively final copy of the rule.
        if (live.lootIntegrations() && settings.lootIntegrationsCompat()) evaluation.deferred = tail -> append(tail, context, fixed);
        else append(loot, context, fixed);
    }

    private static void append(ObjectArrayList<ItemStack> loot, LootContext context, TicketSettings.LootRule rule) {
        // Never adds a second ticket stack when one is already in the loot.
        if (loot.stream().anyMatch(stack -> stack.is(RouletteMod.TICKET.get()))) return;
        if (rule.chance() <= 0) return; // a 0% rule never drops
        // A chance of 1 or more always passes; with 0.25 the roll passes only when nextDouble is
        // below 0.25.
        if (rule.chance() < 1 && context.getRandom().nextDouble() >= rule.chance()) return;
        // The range is inclusive: minimum 2 and maximum 4 give 2 + nextInt(3), so 2 to 4.
        int amount = rule.minimum() == rule.maximum() ? rule.minimum() : rule.minimum() + context.getRandom().nextInt(rule.maximum() - rule.minimum() + 1);
        loot.add(new ItemStack(RouletteMod.TICKET.get(), amount));
    }

    public void openAdmin(ServerPlayer player) {
        if (!RouletteService.canConfigure(player)) throw new IllegalArgumentException("@error.permission");
        editors.add(player.getUUID()); admin(player, "");
    }

    public void action(ServerPlayer player, LegendaryNetwork.Action request) {
        try {
            if (!RouletteService.canConfigure(player)) throw new IllegalArgumentException("@error.permission");
            // Closing the editor is exempt from the rate limit and only unregisters the player.
            if (request.action().equals("TICKET_CLOSE")) { editors.remove(player.getUUID()); return; }
            // The time is stored even for a rejected request, so a client must pause 150 ms after
            // its latest one; requests at 0 and 100 ms fail the second.
            long now = System.currentTimeMillis(); var previous = requestTimes.put(player.getUUID(), now); if (previous != null && now - previous < 150) throw new IllegalArgumentException("@error.rate");
            switch (request.action()) {
                // openAdmin already sends the state, so the save broadcast below is skipped.
                case "TICKET_OPEN" -> { openAdmin(player); return; }
                case "TICKET_SET" -> config.patch(request.revision(), request.key(), request.value());
                case "TICKET_LOOT" -> config.loot(request.revision(), request.key(), TicketConfigManager.parseLoot(JsonParser.parseString(request.value()).getAsJsonObject()));
                case "TICKET_TRADE" -> config.trade(request.revision(), request.key(), TicketConfigManager.parseTrade(JsonParser.parseString(request.value()).getAsJsonObject()));
                // A reset passes a null rule; the key is first checked against the catalog, or
                // against BASE for loot groups.
                case "TICKET_RESET" -> {
                    if (request.value().equals("trade")) {
                        if (!catalog.professions().contains(request.key())) throw new IllegalArgumentException("@ticket.error.profession\u001f" + request.key());
                        config.trade(request.revision(), request.key(), null);
                    } else if (request.value().equals("loot")) {
                        if (!TicketSettings.BASE.containsKey(request.key()) && !catalog.tables().containsKey(request.key())) throw new IllegalArgumentException("@ticket.error.table\u001f" + request.key());
                        config.loot(request.revision(), request.key(), null);
                    } else throw new IllegalArgumentException("@error.operation");
                }
                default -> throw new IllegalArgumentException("@error.operation");
            }
            // Other editors are refreshed first, then the author gets "@status.saved" with the new
            // revision.
            broadcast(player); admin(player, "@status.saved"); RouletteMod.LOGGER.info("OP {} changed ticket rules at revision {}", player.getGameProfile().getName(), config.revision());
        } catch (Exception error) { admin(player, error.getMessage() != null && error.getMessage().startsWith("@") ? error.getMessage() : "@error.save"); }
    }

    private void admin(ServerPlayer player, String message) {
        boolean allowed = RouletteService.canConfigure(player);
        // A player without permission gets a state carrying no settings and empty lists.
        if (!allowed) { TicketNetwork.send(player, new TicketNetwork.State(false, config.revision(), null, List.of(), List.of(), Map.of(), false, "@error.permission")); return; }
        // At most 1024 tables, sorted by id so that trimming always drops from the end in a stable
        // order.
        var tables = new ArrayList<>(catalog.tables().values().stream().sorted(Comparator.comparing(TicketCatalog.LootInfo::id)).limit(1024L).toList());
        // Each pass serialises the state; above 260,000 characters it removes the last 128 tables
        // (or all, if fewer remain) and retries, and catalogTruncated tells the client the list is
        // partial.
        while (true) {
            var state = new TicketNetwork.State(true, config.revision(), settings(), List.copyOf(tables), catalog.professions(), catalog.mods(), tables.size() < catalog.tables().size(), message);
            if (RouletteConfig.JSON.toJson(state).length() <= 260_000) { TicketNetwork.send(player, state); return; }
            if (tables.isEmpty()) throw new IllegalArgumentException("@error.size");
            tables.subList(Math.max(0, tables.size() - 128), tables.size()).clear();
        }
    }

    /**
     * Skips the author, who gets its own status from action.
     */
    private void broadcast(ServerPlayer author) { for (var player : server.getPlayerList().getPlayers()) if (player != author && editors.contains(player.getUUID())) admin(player, "@status.other_op"); }

    public void tick() {
        // Does its work once every 20 ticks.
        if (server.getTickCount() % 20 != 0) return; var online = new HashSet<UUID>(); long now = System.currentTimeMillis();
        for (var player : server.getPlayerList().getPlayers()) { online.add(player.getUUID()); if (editors.contains(player.getUUID()) && !RouletteService.canConfigure(player)) { admin(player, "@error.permission"); editors.remove(player.getUUID()); } }
        // Drops editors who are no longer online and request times older than 60 seconds.
        editors.retainAll(online); requestTimes.entrySet().removeIf(entry -> now - entry.getValue() > 60_000);
    }
}
