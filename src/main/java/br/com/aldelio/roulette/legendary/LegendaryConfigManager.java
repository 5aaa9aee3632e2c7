/*
 * Loads, checks, edits and saves the legendary settings file, keeping the current settings in
 * memory together with a revision counter. load reads the file, or the defaults when there is
 * none, runs the cleanup hook and then the validator, rewrites the file only if it was absent or
 * cleanup changed it, and then bumps the revision. patch and species turn the current settings
 * into a JSON tree, change one part, rebuild it through parse and hand it to save. save refuses a
 * write whose expected revision no longer matches. Install validator and loadCleanup before
 * calling load, because load and save use whichever hooks are set at that moment.
 */
package br.com.aldelio.roulette.legendary;

import br.com.aldelio.roulette.config.RouletteConfig;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

public final class LegendaryConfigManager {
    private final Path path;
    private LegendarySettings settings;
    /**
     * Starts at 0 and goes up by one on each successful load or save. Callers pass back the value
     * they last saw, so save can detect edits made in the meantime.
     */
    private long revision;
    /**
     * The default accepts every candidate. A validator rejects a candidate by throwing, which
     * aborts load or save before the file or the in-memory settings change.
     */
    private Consumer<LegendarySettings> validator = ignored -> { };
    private UnaryOperator<LegendarySettings> loadCleanup = UnaryOperator.identity();

    public LegendaryConfigManager(Path path) {
        this.path = path;
    }

    public void validator(Consumer<LegendarySettings> validator) {
        this.validator = validator;
    }

    public void loadCleanup(UnaryOperator<LegendarySettings> cleanup) {
        this.loadCleanup = cleanup;
    }

    public LegendarySettings get() {
        // Stays null until a load succeeds, so every reader fails before then.
        if (settings == null) {
            throw new IllegalStateException("@legendary.error.disabled");
        }
        return settings;
    }

    public long revision() {
        return revision;
    }

    public void load() throws IOException {
        LegendarySettings candidate;
        if (Files.exists(path)) {
            // Files over 1 MiB (1048576 bytes) are rejected before parsing. save applies the same
            // limit to its output.
            if (Files.size(path) > 1048576L) {
                throw new IllegalArgumentException("@error.size");
            }
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                candidate = parse(JsonParser.parseReader(reader).getAsJsonObject());
            }
        } else {
            candidate = LegendarySettings.defaults();
        }
        // Keeps the pre-cleanup value so the equals check below can tell whether cleanup changed
        // anything.
        LegendarySettings original = candidate;
        candidate = loadCleanup.apply(candidate);
        validator.accept(candidate);
        // The validator has already run, so an invalid candidate is never written. A missing file
        // is created from the defaults; an existing one is rewritten only when cleanup altered it.
        if (!Files.exists(path) || !candidate.equals(original)) {
            AtomicFiles.write(path, json(candidate).getBytes(StandardCharsets.UTF_8));
        }
        this.settings = candidate;
        revision++;
    }

    public void patch(long expected, String key, String value) throws IOException {
        if (!LegendarySettings.FIELDS.contains(key)) {
            throw new IllegalArgumentException("@legendary.error.setting");
        }
        // The current settings are serialized so the field's existing JSON kind can be compared
        // with the replacement.
        JsonObject object = RouletteConfig.JSON.toJsonTree(get()).getAsJsonObject();
        JsonElement replacement = JsonParser.parseString(value);
        JsonElement original = object.get(key);
        // Object and array fields are replaced without a kind check; parse validates their
        // structure afterwards.
        if (original.isJsonPrimitive()) {
            JsonPrimitive originalPrimitive = original.getAsJsonPrimitive();
            if (!replacement.isJsonPrimitive()) {
                throw new IllegalArgumentException("@legendary.error.setting");
            }
            JsonPrimitive replacementPrimitive = replacement.getAsJsonPrimitive();
            // The replacement must keep the original's primitive kind. For example, an original of
            // 30 with a replacement of "abc" fails the isNumber comparison.
            if (originalPrimitive.isBoolean() != replacementPrimitive.isBoolean()
                    || originalPrimitive.isNumber() != replacementPrimitive.isNumber()) {
                throw new IllegalArgumentException("@legendary.error.setting");
            }
            if (Set.of("minimumSpacing", "level", "cinematicMillis", "rouletteMillis").contains(key)) {
                // intValueExact throws for fractions such as 2.5 and for values outside int range
                // such as 3000000000.
                replacementPrimitive.getAsBigDecimal().intValueExact();
            }
        }
        object.add(key, replacement);
        save(expected, parse(object));
    }

    public void species(long expected, String id, LegendarySettings.SpeciesRule rule) throws IOException {
        LegendarySettings.identifier(id);
        JsonObject object = RouletteConfig.JSON.toJsonTree(get()).getAsJsonObject();
        // Copied into a TreeMap so the overrides stay sorted by id and the stored map is left
        // unchanged. A null rule deletes the override.
        TreeMap<String, LegendarySettings.SpeciesRule> overrides = new TreeMap<>(get().species());
        if (rule == null) {
            overrides.remove(id);
        } else {
            overrides.put(id, rule);
        }
        object.add("species", RouletteConfig.JSON.toJsonTree(overrides));
        save(expected, parse(object));
    }

    public void save(long expected, LegendarySettings candidate) throws IOException {
        // Rejects the write if a load or save has happened since the caller read the revision.
        if (expected != revision) {
            throw new IllegalArgumentException("@error.stale");
        }
        validator.accept(candidate);
        byte[] bytes = json(candidate).getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 1048576) {
            throw new IllegalArgumentException("@error.size");
        }
        AtomicFiles.write(path, bytes);
        this.settings = candidate;
        revision++;
    }

    public static LegendarySettings parse(JsonObject object) {
        // Works on a copy, so adding the default for spawnInWorld never alters the caller's
        // object.
        object = object.deepCopy();
        // An absent spawnInWorld is accepted as false; a present value that is not a boolean is
        // rejected.
        if (!object.has("spawnInWorld")) object.addProperty("spawnInWorld", false);
        if (!object.get("spawnInWorld").isJsonPrimitive()
                || !object.getAsJsonPrimitive("spawnInWorld").isBoolean()) {
            throw new IllegalArgumentException("@legendary.error.setting");
        }
        for (String field : LegendarySettings.FIELDS) {
            if (!object.has(field)) throw new IllegalArgumentException("@legendary.error.setting");
        }
        for (String field : List.of("minimumSpacing", "level", "cinematicMillis", "rouletteMillis")) {
            object.get(field).getAsBigDecimal().intValueExact();
        }
        // Each species value must be a JSON object. parseRule checks its numbers before Gson binds
        // it.
        for (Map.Entry<String, JsonElement> entry : object.getAsJsonObject("species").entrySet()) {
            parseRule(entry.getValue().getAsJsonObject());
        }
        return RouletteConfig.fromJson(object, LegendarySettings.class);
    }

    public static LegendarySettings.SpeciesRule parseRule(JsonObject rule) {
        // weight must be a whole number that fits a long. level may be absent or null, in which
        // case the catalog uses the global level instead.
        rule.get("weight").getAsBigDecimal().longValueExact();
        if (rule.has("level") && !rule.get("level").isJsonNull()) {
            rule.get("level").getAsBigDecimal().intValueExact();
        }
        return RouletteConfig.fromJson(rule, LegendarySettings.SpeciesRule.class);
    }

    public static String json(LegendarySettings value) {
        return RouletteConfig.JSON.toJson(value) + '\n';
    }
}
