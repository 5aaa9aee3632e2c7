/*
 * Holds the ticket settings read from a JSON file, checks them, and writes accepted changes back
 * through AtomicFiles before swapping the in-memory copy. load reads the file, or falls back to
 * TicketSettings.defaults when it is absent, then runs the cleanup hook and then the validator.
 * save, patch, loot and trade all end in save, which rejects a caller whose revision differs from
 * the current one, so an editor working from an older snapshot cannot overwrite a newer change.
 * The static parse helpers check field types on the JSON tree before binding it with
 * RouletteConfig.fromJson.
 */
package br.com.aldelio.roulette.ticket;

import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.legendary.AtomicFiles;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

public final class TicketConfigManager {
    private final Path path;
    /**
     * volatile so readers on other threads see the latest settings object; it stays null until the
     * first successful load, which makes get throw.
     */
    private volatile TicketSettings settings;
    /**
     * Incremented after each successful load or save; callers pass back the value they last saw to
     * save as an optimistic concurrency check.
     */
    private long revision;
    /**
     * Until the owner installs its own hooks, the validator accepts everything and cleanup returns
     * its input unchanged.
     */
    private Consumer<TicketSettings> validator = ignored -> {};
    private UnaryOperator<TicketSettings> cleanup = UnaryOperator.identity();

    public TicketConfigManager(Path path) { this.path = path; }
    public void validator(Consumer<TicketSettings> value) { validator = value; }
    public void cleanup(UnaryOperator<TicketSettings> value) { cleanup = value; }
    public TicketSettings get() { if (settings == null) throw new IllegalStateException("@ticket.error.disabled"); return settings; }
    public long revision() { return revision; }

    public void load() throws IOException {
        TicketSettings candidate;
        if (Files.exists(path)) {
            // Files above 1 MiB (1,048,576 bytes) are refused before any reading.
            if (Files.size(path) > 1_048_576) throw new IllegalArgumentException("@error.size");
            try (var reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) { candidate = parse(JsonParser.parseReader(reader).getAsJsonObject()); }
        } else candidate = TicketSettings.defaults();
        // original is kept so the equals check below can tell whether cleanup altered anything;
        // validation runs on the cleaned value, so an entry that cleanup dropped cannot fail
        // validation.
        var original = candidate; candidate = cleanup.apply(candidate); validator.accept(candidate);
        // Rewrites the file when it did not exist, which creates it from defaults, or when cleanup
        // changed the settings; otherwise the file is left untouched.
        if (!Files.exists(path) || !original.equals(candidate)) AtomicFiles.write(path, json(candidate).getBytes(StandardCharsets.UTF_8));
        // Settings and revision change only after validation and any write have succeeded, so an
        // exception above leaves the previous state in place.
        settings = candidate; revision++;
    }

    public void save(long expected, TicketSettings candidate) throws IOException {
        // For example, with revision 3 a caller sending 2 is rejected, because it edited an older
        // snapshot.
        if (expected != revision) throw new IllegalArgumentException("@error.stale");
        validator.accept(candidate);
        var bytes = json(candidate).getBytes(StandardCharsets.UTF_8);
        // Same 1 MiB cap that load enforces, so a saved file can always be read back.
        if (bytes.length > 1_048_576) throw new IllegalArgumentException("@error.size");
        AtomicFiles.write(path, bytes); settings = candidate; revision++;
    }

    public void patch(long expected, String field, String value) throws IOException {
        if (!TicketSettings.FIELDS.contains(field)) throw new IllegalArgumentException("@ticket.error.setting");
        // Only top-level boolean fields listed in FIELDS can be patched, and the new value must be
        // a JSON boolean.
        var replacement = JsonParser.parseString(value); bool(replacement);
        // Serialises the current settings to a tree, replaces one field and reparses it, so all of
        // parse's checks run on the result; get throws if nothing has been loaded.
        var root = RouletteConfig.JSON.toJsonTree(get()).getAsJsonObject();
        root.add(field, replacement); save(expected, parse(root));
    }

    public void loot(long expected, String key, TicketSettings.LootRule rule) throws IOException {
        var groups = new TreeMap<>(get().structures()); var tables = new TreeMap<>(get().tables());
        // Keys in BASE are structure groups, where a null rule resets to the built-in base rule;
        // any other key is a per-table override, where null deletes it.
        if (TicketSettings.BASE.containsKey(key)) groups.put(key, rule == null ? TicketSettings.BASE.get(key) : rule);
        else if (rule == null) tables.remove(key); else tables.put(key, rule);
        save(expected, get().withMaps(groups, tables, get().professions()));
    }

    public void trade(long expected, String key, TicketSettings.TradeRule rule) throws IOException {
        var traders = new TreeMap<>(get().professions());
        if (rule == null) {
            // Resetting a profession restores its default rule when defaults define one, otherwise
            // it removes the override.
            var base = TicketSettings.defaults().professions().get(key);
            if (base == null) traders.remove(key); else traders.put(key, base);
        } else traders.put(key, rule);
        save(expected, get().withMaps(get().structures(), get().tables(), traders));
    }

    public static TicketSettings parse(JsonObject object) {
        // Every field in FIELDS must be a boolean, and each rule in the three maps is type checked
        // before binding, so bad input fails with one of the @ error keys.
        for (var field : TicketSettings.FIELDS) bool(object.get(field));
        for (var entry : object.getAsJsonObject("structures").entrySet()) parseLoot(entry.getValue().getAsJsonObject());
        for (var entry : object.getAsJsonObject("tables").entrySet()) parseLoot(entry.getValue().getAsJsonObject());
        for (var entry : object.getAsJsonObject("professions").entrySet()) parseTrade(entry.getValue().getAsJsonObject());
        return RouletteConfig.fromJson(object, TicketSettings.class);
    }

    private static void bool(JsonElement value) { if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean()) throw new IllegalArgumentException("@ticket.error.setting"); }
    /**
     * For integer fields, intValueExact throws when the number has a non-zero fractional part or
     * is outside int range, e.g. 2.5 or 3000000000.
     */
    private static void number(JsonElement value, boolean integer) { if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) throw new IllegalArgumentException("@error.numbers"); if (integer) value.getAsBigDecimal().intValueExact(); }

    public static TicketSettings.LootRule parseLoot(JsonObject value) {
        bool(value.get("enabled")); number(value.get("chance"), false);
        number(value.get("minimum"), true); number(value.get("maximum"), true); return RouletteConfig.fromJson(value, TicketSettings.LootRule.class);
    }

    public static TicketSettings.TradeRule parseTrade(JsonObject value) {
        bool(value.get("enabled")); number(value.get("chance"), false);
        for (var key : List.of("emeralds", "tickets", "maxUses", "minimumLevel")) number(value.get(key), true);
        return RouletteConfig.fromJson(value, TicketSettings.TradeRule.class);
    }

    /**
     * This string, with its trailing newline, is what both the file write and the size limits
     * measure.
     */
    public static String json(TicketSettings value) { return RouletteConfig.JSON.toJson(value) + "\n"; }
}
