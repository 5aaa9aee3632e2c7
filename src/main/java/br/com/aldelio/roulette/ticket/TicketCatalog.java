/*
 * Catalogues the server's loaded loot tables once and later classifies tables when their loot is
 * generated. `build` records the installed version of each optional mod (blank when it is absent),
 * keeps the chest-like tables from the loot-table registry, tags them with a group from `group`,
 * then fills blank groups from lootintegrations mapping files when that mod is loaded. It also
 * collects the villager profession ids. `category` looks up a table at loot time: for vanilla
 * chest tables it prefers an installed YUNG's structure at the loot origin, then the static group,
 * then the integration mapping if the caller asks for it.
 */
package br.com.aldelio.roulette.ticket;

import br.com.aldelio.roulette.RouletteMod;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

/**
 * Enumerates only this Minecraft instance's loaded loot tables and identifies optional chest
 * ecosystems by their installed mods, IDs and resources.
 */
public final class TicketCatalog {
    /**
     * A namespace in this set counts only when `mods` holds a non-blank version for it, that is,
     * when that mod is loaded.
     */
    public static final Set<String> YUNGS = Set.of(
            "betterdungeons", "bettermineshafts", "betterstrongholds", "betterdeserttemples",
            "betterjungletemples", "betterfortresses", "betteroceanmonuments", "betterwitchhuts");

    /**
     * `group` is the empty string when no group applies, never null.
     */
    public record LootInfo(String id, String group) {
    }

    /**
     * Keyed by the table id string, and holds only tables that passed the chest filter in `build`.
     */
    private final Map<String, LootInfo> tables;
    /**
     * Maps a table id to the category taken from a lootintegrations file; it only holds ids that
     * are also in `tables`.
     */
    private final Map<String, String> integrationTargets;
    /**
     * Holds every YUNGS id plus "lootintegrations", each mapped to its version string, or "" when
     * the mod is not loaded.
     */
    private final Map<String, String> mods;
    private final List<String> professions;

    private TicketCatalog(Map<String, LootInfo> tables, Map<String, String> integrationTargets,
            Map<String, String> mods, List<String> professions) {
        this.tables = Map.copyOf(tables);
        this.integrationTargets = Map.copyOf(integrationTargets);
        this.mods = Map.copyOf(mods);
        this.professions = List.copyOf(professions);
    }

    public Map<String, LootInfo> tables() {
        return tables;
    }

    public Map<String, String> mods() {
        return mods;
    }

    public List<String> professions() {
        return professions;
    }

    /**
     * True only when the lootintegrations mod is loaded, judged by a non-blank version string.
     */
    public boolean lootIntegrations() {
        return !mods.getOrDefault("lootintegrations", "").isBlank();
    }

    public static TicketCatalog build(MinecraftServer server) {
        Map<String, String> mods = new TreeMap<>();
        // Adding "lootintegrations" here guarantees that the later `mods.get("lootintegrations")`
        // never returns null.
        TreeSet<String> optional = new TreeSet<>(YUNGS);
        optional.add("lootintegrations");
        for (String id : optional)
            mods.put(id, ModList.get().getModContainerById(id).map(c -> c.getModInfo().getVersion().toString()).orElse(""));

        Map<String, LootInfo> tables = new TreeMap<>();
        Registry<LootTable> registry = server.reloadableRegistries().get().registryOrThrow(Registries.LOOT_TABLE);
        for (var entry : registry.entrySet()) {
            ResourceLocation id = entry.getKey().location();
            LootTable table = entry.getValue();
            String group = group(id, mods);
            // A table counts as a chest when it uses the CHEST parameter set, when `group` gives
            // it a group, or when it uses ALL_PARAMS outside the minecraft namespace.
            boolean isChest = table.getParamSet() == LootContextParamSets.CHEST
                    || group != null
                    || table.getParamSet() == LootContextParamSets.ALL_PARAMS && !id.getNamespace().equals("minecraft");
            // Dispenser and archaeology tables are excluded even when they pass the chest test.
            if (isChest && !id.getPath().endsWith("_dispenser") && !id.getPath().startsWith("archaeology/"))
                tables.put(id.toString(), new LootInfo(id.toString(), group == null ? "" : group));
        }

        Map<String, String> integrations = new TreeMap<>();
        if (!mods.get("lootintegrations").isBlank()) {
            // The TreeMap processes the files in sorted location order, so with `putIfAbsent` the
            // first file in that order decides the category of a table listed by several files.
            TreeMap<ResourceLocation, Resource> resources = new TreeMap<>(server.getResourceManager().listResources(
                    "loot", location -> location.getNamespace().equals("lootintegrations") && location.getPath().endsWith(".json")));
            for (var entry : resources.entrySet()) {
                try (BufferedReader reader = entry.getValue().openAsReader()) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (!json.has("loot_table") || !json.has("integrated_loot_tables")) continue;
                    ResourceLocation source = ResourceLocation.tryParse(json.get("loot_table").getAsString());
                    String category = source == null ? null : group(source, mods);
                    // If the source table cannot be parsed or has no group, the generic
                    // "compat.lootintegrations" category is used.
                    if (category == null) category = "compat.lootintegrations";
                    for (String id : json.getAsJsonObject("integrated_loot_tables").keySet())
                        if (tables.containsKey(id)) integrations.putIfAbsent(id, category);
                } catch (IOException | RuntimeException error) {
                    // A file that cannot be read or parsed is logged and skipped, and the
                    // remaining files are still processed.
                    RouletteMod.LOGGER.warn("Ignoring invalid optional loot mapping {}: {}", entry.getKey(), error.getMessage());
                }
            }
        }
        // Only blank groups are overwritten, so a table that `group` already classified keeps its
        // own group.
        integrations.forEach((tableId, category) -> {
            LootInfo info = tables.get(tableId);
            if (info != null && info.group().isBlank()) tables.put(tableId, new LootInfo(tableId, category));
        });

        // "none" and "nitwit" are left out, and the remaining ids are sorted by their string form.
        List<String> professions = BuiltInRegistries.VILLAGER_PROFESSION.keySet().stream()
                .map(ResourceLocation::toString)
                .filter(id -> !id.equals("minecraft:none") && !id.equals("minecraft:nitwit"))
                .sorted()
                .toList();
        return new TicketCatalog(tables, integrations, mods, professions);
    }

    /**
     * Returns null for ids that match no rule; for example,
     * "minecraft:chests/village/village_armorer" gives "vanilla.village",
     * "minecraft:chests/buried_treasure" gives "vanilla.other", and a loaded YUNG's namespace with
     * "/chests/" in the path gives "yungs.<namespace>".
     */
    public static String group(ResourceLocation id, Map<String, String> mods) {
        String namespace = id.getNamespace();
        String path = id.getPath();
        if (YUNGS.contains(namespace) && !mods.getOrDefault(namespace, "").isBlank()
                && (path.startsWith("chests/") || path.contains("/chests/")))
            return "yungs." + namespace;
        if (namespace.equals("minecraft") && path.startsWith("chests/") && !path.endsWith("_dispenser")) {
            if (path.startsWith("chests/village/")) return "vanilla.village";
            if (path.startsWith("chests/stronghold_")) return "vanilla.stronghold";
            if (path.startsWith("chests/bastion_")) return "vanilla.bastion";
            if (path.startsWith("chests/ancient_city")) return "vanilla.ancient_city";
            return "vanilla." + switch (path) {
                case "chests/simple_dungeon" -> "dungeon";
                case "chests/abandoned_mineshaft" -> "mineshaft";
                case "chests/desert_pyramid" -> "desert_temple";
                case "chests/jungle_temple" -> "jungle_temple";
                case "chests/woodland_mansion" -> "woodland_mansion";
                case "chests/nether_bridge" -> "nether_fortress";
                case "chests/end_city_treasure" -> "end_city";
                default -> "other";
            };
        }
        return null;
    }

    /**
     * Returns null for tables without an id or not kept in `tables`, so non-chest loot is never
     * classified.
     */
    public String category(LootTable table, LootContext context, boolean integrationCompat) {
        ResourceLocation id = table.getLootTableId();
        if (id == null || !tables.containsKey(id.toString())) return null;

        String result = group(id, mods);
        // Vanilla chest tables used inside a structure from an installed YUNG's mod count as that mod.
        if (id.getNamespace().equals("minecraft") && id.getPath().startsWith("chests/")
                && context.getLevel().getServer().isSameThread()) {
            // The structure lookup runs only on the server thread and only when the context
            // carries an origin; otherwise the static group is used.
            Vec3 origin = context.getParamOrNull(LootContextParams.ORIGIN);
            if (origin != null) {
                BlockPos pos = BlockPos.containing(origin);
                ServerLevel level = context.getLevel();
                // Structures are queried only at positions whose chunk the level reports as
                // present.
                if (level.hasChunkAt(pos)) {
                    Registry<Structure> structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
                    // The first structure in iteration order that is from a loaded YUNG's mod and
                    // has a valid start at the position decides the category.
                    for (var structure : level.structureManager().getAllStructuresAt(pos).keySet()) {
                        ResourceLocation structureId = structures.getKey(structure);
                        if (structureId != null && YUNGS.contains(structureId.getNamespace())
                                && !mods.getOrDefault(structureId.getNamespace(), "").isBlank()
                                && level.structureManager().getStructureAt(pos, structure).isValid())
                            return "yungs." + structureId.getNamespace();
                    }
                }
            }
        }
        // The integration mapping applies only when no group was found and the caller passes
        // `integrationCompat`.
        if (result == null && integrationCompat) result = integrationTargets.get(id.toString());
        return result;
    }
}
