/*
 * Holds the validated roulette setup: a list of tables, each with timing, a ticket cost and a
 * weighted prize list. parse reads it from JSON and toJson writes it back using the same member
 * names. Each record's compact constructor checks its own limits and throws
 * IllegalArgumentException with an "@"-prefixed message key, sometimes followed by a
 * unit-separator character and the offending value. The records are immutable, so edit builds a
 * new config through the same constructors, and Table.pool turns rewards into engine prizes for
 * drawing.
 */
package br.com.aldelio.roulette.config;

import br.com.aldelio.roulette.core.RouletteEngine;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

public record RouletteConfig(List<Table> roulettes) {
    /**
     * Pretty printing keeps saved files readable, and with HTML escaping off, characters such as <
     * or & in labels are written as-is rather than as unicode escapes.
     */
    public static final Gson JSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    public RouletteConfig {
        // The list is copied before the checks, so later changes to the caller's list cannot get
        // past them.
        roulettes = List.copyOf(roulettes);
        // Between 1 and 12 tables are allowed, and table ids must be unique so that table() finds
        // exactly one match.
        if (roulettes.isEmpty() || roulettes.size() > 12)
            throw new IllegalArgumentException("@error.tables");
        Set<String> ids = new HashSet<>();
        for (Table table : roulettes)
            if (!ids.add(table.id()))
                throw new IllegalArgumentException("@error.duplicate_table\u001f" + table.id());
    }

    public record Reward(String key, String id, RouletteEngine.Kind kind, String label, int amount, long weight,
            String rarity, String properties) {
        public Reward {
            text(key, 48);
            text(id, 128);
            Objects.requireNonNull(kind);
            // A null label or properties value is stored as an empty string, and a blank label
            // later falls back to the id in enginePrize.
            label = label == null ? "" : label;
            if (label.length() > 64 || label.chars().anyMatch(Character::isISOControl))
                throw new IllegalArgumentException("@error.label");
            // The amount must be 1 to 256, and a POKEMON reward must have an amount of exactly 1.
            if (amount < 1 || amount > 256 || kind == RouletteEngine.Kind.POKEMON && amount != 1)
                throw new IllegalArgumentException("@error.amount\u001f" + key);
            if (weight < 1 || weight > 1_000_000_000L)
                throw new IllegalArgumentException("@error.weight\u001f" + key);
            if (!Set.of("COMMON", "RARE", "EPIC", "LEGENDARY", "MYTHICAL").contains(rarity))
                throw new IllegalArgumentException("@error.rarity\u001f" + key);
            properties = properties == null ? "" : properties;
            if (properties.length() > 256 || properties.chars().anyMatch(Character::isISOControl))
                throw new IllegalArgumentException("@error.properties\u001f" + key);
            if (kind == RouletteEngine.Kind.POKEMON) {
                // Each level or lvl setting, at the start or after whitespace, must be a whole
                // number from 1 to 100. "shiny lvl=50" passes, while "level=101" or "level: x"
                // fails with @error.level.
                var levels = Pattern.compile("(?:^|\\s)(?:level|lvl)\\s*[:=]\\s*(\\S+)").matcher(properties);
                while (levels.find()) {
                    try {
                        int level = Integer.parseInt(levels.group(1));
                        if (level < 1 || level > 100)
                            throw new NumberFormatException();
                    } catch (NumberFormatException exception) {
                        throw new IllegalArgumentException("@error.level");
                    }
                }
            }
            // Item ids need both a namespace and a path, as in "mod:item", while POKEMON ids may
            // leave out the namespace.
            if (kind == RouletteEngine.Kind.ITEM && !id.matches("[a-z0-9_.-]+:[a-z0-9_./-]+"))
                throw new IllegalArgumentException("@error.item_id\u001f" + id);
            if (kind == RouletteEngine.Kind.POKEMON && !id.matches("(?:[a-z0-9_.-]+:)?[a-z0-9_./-]+"))
                throw new IllegalArgumentException("@error.species_id\u001f" + id);
        }

        public RouletteEngine.Prize enginePrize() {
            // The reward key, not its id, becomes the engine prize id, so engine prizes stay
            // distinct within a table.
            return new RouletteEngine.Prize(key, kind, label.isBlank() ? id : label, weight, amount);
        }
    }

    public record Table(String id, String title, int cooldownSeconds, int durationMillis, String entryTicket,
            int ticketCost, List<Reward> prizes) {
        public Table {
            // Table ids are 1 to 32 characters of lowercase letters, digits, underscores or
            // hyphens.
            if (id == null || !id.matches("[a-z0-9_-]{1,32}"))
                throw new IllegalArgumentException("@error.table_id");
            text(title, 64);
            // text runs first, so entryTicket is known to be non-null before matches is called on
            // it.
            text(entryTicket, 128);
            if (!entryTicket.matches("[a-z0-9_.-]+:[a-z0-9_./-]+"))
                throw new IllegalArgumentException("@error.ticket_id");
            // The cooldown is 1 second to 1 day, the spin duration 1 to 15 seconds, and the ticket
            // cost 1 to 64.
            if (cooldownSeconds < 1 || cooldownSeconds > 86_400 || durationMillis < 1_000 || durationMillis > 15_000
                    || ticketCost < 1 || ticketCost > 64)
                throw new IllegalArgumentException("@error.table_settings\u001f" + id);
            prizes = List.copyOf(prizes);
            // A table needs 1 to 128 prizes, so removing the last prize through edit fails here
            // with @error.prize_count.
            if (prizes.isEmpty() || prizes.size() > 128)
                throw new IllegalArgumentException("@error.prize_count");
            Set<String> keys = new HashSet<>();
            // Summing with addExact rejects pools whose total weight overflows.
            long total = 0L;
            for (Reward prize : prizes) {
                if (!keys.add(prize.key()))
                    throw new IllegalArgumentException("@error.duplicate_key\u001f" + prize.key());
                total = Math.addExact(total, prize.weight());
            }
        }

        /**
         * Converts on every call, so the engine always draws from the table's current rewards.
         */
        public List<RouletteEngine.Prize> pool() {
            return prizes.stream().map(Reward::enginePrize).toList();
        }
    }

    private static void text(String value, int limit) {
        if (value == null || value.isBlank() || value.length() > limit || value.chars().anyMatch(Character::isISOControl))
            throw new IllegalArgumentException("@error.text");
    }

    public Table table(String id) {
        return roulettes.stream().filter(table -> table.id().equals(id))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("@error.table_missing\u001f" + id));
    }

    /**
     * Member names come from the record components, which are the names parse reads, and kind is
     * written as its constant name, so the output can be parsed again.
     */
    public String toJson() {
        var root = new JsonObject();
        root.addProperty("schema", 1);
        root.add("roulettes", JSON.toJsonTree(roulettes));
        return JSON.toJson(root) + "\n";
    }

    /**
     * With adding set, the key must be absent and replacement is appended. Otherwise the key must
     * exist, and replacement takes its place or, when null, the prize is removed.
     */
    public RouletteConfig edit(String tableId, String key, Reward replacement, boolean adding) {
        Table old = table(tableId);
        List<Reward> prizes = new ArrayList<>(old.prizes());
        int index = -1;
        for (int i = 0; i < prizes.size(); ++i)
            if (prizes.get(i).key().equals(key)) {
                index = i;
                break;
            }
        if (adding) {
            if (index >= 0)
                throw new IllegalArgumentException("@error.key_exists");
            prizes.add(Objects.requireNonNull(replacement));
        } else {
            if (index < 0)
                throw new IllegalArgumentException("@error.prize_missing");
            if (replacement == null)
                prizes.remove(index);
            else
                prizes.set(index, replacement);
        }
        // Rebuilding through the constructors reruns every table and config check. A replacement
        // whose key clashes with another prize, or a total weight that overflows, is rejected, and
        // this config stays unchanged.
        Table changed = new Table(old.id(), old.title(), old.cooldownSeconds(), old.durationMillis(),
                old.entryTicket(), old.ticketCost(), prizes);
        return new RouletteConfig(roulettes.stream()
                .map(table -> table.id().equals(tableId) ? changed : table)
                .toList());
    }

    /**
     * Gson wraps a constructor's validation error; its "@" message is what the player sees.
     */
    public static <T> T fromJson(JsonElement json, Class<T> type) {
        try {
            return JSON.fromJson(json, type);
        } catch (RuntimeException error) {
            // A RuntimeException with no cause, or with another kind of cause, is rethrown
            // unchanged.
            throw error.getCause() instanceof IllegalArgumentException cause ? cause : error;
        }
    }

    public static RouletteConfig parse(Reader reader) {
        JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
        // intValueExact accepts 1 or 1.0 but throws ArithmeticException for 1.5.
        if (root.get("schema").getAsBigDecimal().intValueExact() != 1)
            throw new IllegalArgumentException("@error.schema");
        List<Table> tables = new ArrayList<>();
        for (JsonElement element : root.getAsJsonArray("roulettes")) {
            JsonObject table = element.getAsJsonObject();
            List<Reward> rewards = new ArrayList<>();
            // fallback is incremented for every prize because the argument is always evaluated. A
            // missing key on the third prize therefore becomes "prize_2" even when earlier prizes
            // had keys.
            int fallback = 0;
            for (JsonElement prizeElement : table.getAsJsonArray("prizes")) {
                JsonObject prize = prizeElement.getAsJsonObject();
                // kind is matched without regard to case, so "item" becomes ITEM, but an unknown
                // name makes valueOf throw without an "@" message.
                rewards.add(new Reward(str(prize, "key", "prize_" + fallback++),
                        prize.get("id").getAsString(),
                        RouletteEngine.Kind.valueOf(prize.get("kind").getAsString().toUpperCase(Locale.ROOT)),
                        prize.get("label").getAsString(),
                        number(prize, "amount", 1),
                        prize.get("weight").getAsBigDecimal().longValueExact(),
                        str(prize, "rarity", "COMMON").toUpperCase(Locale.ROOT),
                        str(prize, "properties", "")));
            }
            // Missing table settings default to a 15-second cooldown, a 6000 ms spin, the built-in
            // ticket id and a cost of 1, while id and title are required.
            tables.add(new Table(table.get("id").getAsString(), table.get("title").getAsString(),
                    number(table, "cooldownSeconds", 15), number(table, "durationMillis", 6000),
                    str(table, "entryTicket", "rasgoroulette:ticket"),
                    number(table, "ticketCost", 1), rewards));
        }
        return new RouletteConfig(tables);
    }

    private static String str(JsonObject object, String key, String fallback) {
        return object.has(key) ? object.get(key).getAsString() : fallback;
    }

    private static int number(JsonObject object, String key, int fallback) {
        // intValueExact rejects fractional values and values outside the int range.
        return object.has(key) ? object.get(key).getAsBigDecimal().intValueExact() : fallback;
    }
}
