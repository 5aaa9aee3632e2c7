// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.loot.LootTable: a data-driven loot table
// (pools of weighted item, empty and nested-table entries). Rolling it gives its items, then the global loot
// modifiers are applied as the mod platform does.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.neoforge.common.loot.LootModifierManager;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(LootContextParamSets.EMPTY, List.of());
    private static final int MAX_DEPTH = 16;
    private static final ThreadLocal<int[]> DEPTH = ThreadLocal.withInitial(() -> new int[1]);

    private final LootContextParamSet paramSet;
    private final List<Pool> pools;
    private ResourceLocation lootTableId;

    public LootTable(LootContextParamSet paramSet, List<Pool> pools) {
        this.paramSet = paramSet;
        this.pools = List.copyOf(pools);
    }

    /** Rolls the table, splits stacks above their size limit, then applies the global loot modifiers. */
    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        context.setQueriedLootTableId(lootTableId);
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        getRandomItemsRaw(context, stack -> {
            int max = Math.max(1, stack.getMaxStackSize());
            ItemStack rest = stack;
            while (rest.getCount() > max) items.add(rest.split(max));
            if (!rest.isEmpty()) items.add(rest);
        });
        return LootModifierManager.modify(items, context);
    }

    /** The table's own items (nested tables included), without the global modifiers. */
    public void getRandomItemsRaw(LootContext context, Consumer<ItemStack> output) {
        int[] depth = DEPTH.get();
        if (depth[0] >= MAX_DEPTH) {
            System.err.println("[stand-in] Loot table nesting too deep at " + lootTableId);
            return;
        }
        depth[0]++;
        try {
            for (Pool pool : pools) pool.addRandomItems(context, output);
        } finally {
            depth[0]--;
        }
    }

    public LootContextParamSet getParamSet() {
        return paramSet;
    }

    public ResourceLocation getLootTableId() {
        return lootTableId;
    }

    /** Set once, by the loader, to the table's file id. */
    public void setLootTableId(ResourceLocation id) {
        if (lootTableId != null && !lootTableId.equals(id)) throw new IllegalStateException("Attempted to rename loot table from '" + lootTableId + "' to '" + id + "'");
        lootTableId = id;
    }

    public List<Pool> pools() {
        return pools;
    }

    /** Reads a table file: {"type": "minecraft:chest", "pools": [{"rolls": ..., "entries": [...]}]}. */
    public static LootTable fromJson(JsonObject json) {
        LootContextParamSet set = LootContextParamSets.ALL_PARAMS;
        if (json.has("type")) {
            set = LootContextParamSets.byName(ResourceLocation.parse(json.get("type").getAsString()));
            if (set == null) throw new IllegalArgumentException("Unknown loot table type " + json.get("type"));
        }
        List<Pool> pools = new ArrayList<>();
        if (json.has("pools")) for (JsonElement pool : json.getAsJsonArray("pools")) pools.add(Pool.fromJson(pool.getAsJsonObject()));
        return new LootTable(set, pools);
    }

    /** A number in a table file: a constant, {"min", "max"} (uniform) or {"type": "minecraft:binomial", "n", "p"}. */
    public record NumberProvider(String kind, float a, float b) {
        static NumberProvider fromJson(JsonElement json) {
            if (json.isJsonPrimitive()) return new NumberProvider("constant", json.getAsFloat(), 0);
            JsonObject object = json.getAsJsonObject();
            String type = object.has("type") ? ResourceLocation.parse(object.get("type").getAsString()).getPath() : "uniform";
            return switch (type) {
                case "constant" -> new NumberProvider("constant", object.get("value").getAsFloat(), 0);
                case "uniform" -> new NumberProvider("uniform", object.get("min").getAsFloat(), object.get("max").getAsFloat());
                case "binomial" -> new NumberProvider("binomial", object.get("n").getAsFloat(), object.get("p").getAsFloat());
                default -> throw new IllegalArgumentException("Unknown number provider " + type);
            };
        }

        public int getInt(RandomSource random) {
            return switch (kind) {
                case "uniform" -> {
                    int min = Math.round(a);
                    int max = Math.round(b);
                    yield max <= min ? min : min + random.nextInt(max - min + 1);
                }
                case "binomial" -> {
                    int hits = 0;
                    for (int i = 0; i < (int) a; i++) if (random.nextFloat() < b) hits++;
                    yield hits;
                }
                default -> Math.round(a);
            };
        }
    }

    /** One pool: rolls draws among the weighted entries; optional random_chance conditions. */
    public record Pool(NumberProvider rolls, List<Float> chances, List<Entry> entries) {
        static Pool fromJson(JsonObject json) {
            NumberProvider rolls = json.has("rolls") ? NumberProvider.fromJson(json.get("rolls")) : new NumberProvider("constant", 1, 0);
            List<Entry> entries = new ArrayList<>();
            if (json.has("entries")) for (JsonElement entry : json.getAsJsonArray("entries")) entries.add(Entry.fromJson(entry.getAsJsonObject()));
            return new Pool(rolls, conditionChances(json), entries);
        }

        void addRandomItems(LootContext context, Consumer<ItemStack> output) {
            RandomSource random = context.getRandom();
            if (!passes(chances, random)) return;
            int count = rolls.getInt(random);
            for (int i = 0; i < count; i++) {
                List<Entry> usable = new ArrayList<>();
                int total = 0;
                for (Entry entry : entries) {
                    if (!passes(entry.chances(), random)) continue;
                    usable.add(entry);
                    total += Math.max(0, entry.weight());
                }
                if (usable.isEmpty() || total <= 0) continue;
                int roll = random.nextInt(total);
                for (Entry entry : usable) {
                    roll -= Math.max(0, entry.weight());
                    if (roll < 0) {
                        entry.create(context, output);
                        break;
                    }
                }
            }
        }
    }

    /** An entry: "minecraft:item" (name, set_count), "minecraft:loot_table" (value) or "minecraft:empty". */
    public record Entry(String type, ResourceLocation name, int weight, NumberProvider count, List<Float> chances) {
        static Entry fromJson(JsonObject json) {
            String type = ResourceLocation.parse(json.get("type").getAsString()).getPath();
            int weight = json.has("weight") ? json.get("weight").getAsInt() : 1;
            ResourceLocation name = null;
            if (type.equals("item")) name = ResourceLocation.parse(json.get("name").getAsString());
            else if (type.equals("loot_table")) name = ResourceLocation.parse(json.get(json.has("value") ? "value" : "name").getAsString());
            else if (!type.equals("empty")) throw new IllegalArgumentException("Unknown loot entry type " + type);
            NumberProvider count = new NumberProvider("constant", 1, 0);
            if (json.has("functions")) {
                for (JsonElement function : json.getAsJsonArray("functions")) {
                    JsonObject object = function.getAsJsonObject();
                    String id = ResourceLocation.parse(object.get("function").getAsString()).getPath();
                    if (id.equals("set_count")) count = NumberProvider.fromJson(object.get("count"));
                }
            }
            return new Entry(type, name, weight, count, conditionChances(json));
        }

        void create(LootContext context, Consumer<ItemStack> output) {
            switch (type) {
                case "item" -> {
                    Item item = BuiltInRegistries.ITEM.get(name);
                    if (item == null || item == Items.AIR || !BuiltInRegistries.ITEM.containsKey(name)) {
                        System.err.println("[stand-in] Loot entry names an unknown item: " + name);
                        return;
                    }
                    int amount = count.getInt(context.getRandom());
                    if (amount > 0) output.accept(new ItemStack(item, amount));
                }
                case "loot_table" -> {
                    ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE, name);
                    context.getLevel().getServer().reloadableRegistries().getLootTable(key).getRandomItemsRaw(context, output);
                }
                default -> {
                }
            }
        }
    }

    /** The chances of the "minecraft:random_chance" conditions of a pool or entry. */
    private static List<Float> conditionChances(JsonObject json) {
        List<Float> chances = new ArrayList<>();
        if (!json.has("conditions")) return chances;
        JsonArray conditions = json.getAsJsonArray("conditions");
        for (JsonElement element : conditions) {
            JsonObject condition = element.getAsJsonObject();
            String id = ResourceLocation.parse(condition.get("condition").getAsString()).getPath();
            if (!id.equals("random_chance")) throw new IllegalArgumentException("Unsupported loot condition " + id);
            chances.add(condition.get("chance").getAsFloat());
        }
        return chances;
    }

    private static boolean passes(List<Float> chances, RandomSource random) {
        for (float chance : chances) if (random.nextFloat() >= chance) return false;
        return true;
    }
}
