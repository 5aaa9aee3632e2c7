// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.loot.LootTable: pools of weighted
// item (with set_count), empty and loot_table entries; other entry types, functions and conditions are not read.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.neoforge.common.loot.LootModifierManager;

public class LootTable {
    private final LootContextParamSet paramSet;
    private final List<Pool> pools;
    private ResourceLocation lootTableId;

    private LootTable(LootContextParamSet paramSet, List<Pool> pools) {
        this.paramSet = paramSet;
        this.pools = pools;
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        // Oversized stacks are not split to the item's max stack size as in the game.
        for (Pool pool : pools) pool.addRandomItems(context, items);
        return LootModifierManager.modify(items, context);
    }

    public LootContextParamSet getParamSet() {
        return paramSet;
    }

    public ResourceLocation getLootTableId() {
        return lootTableId;
    }

    public void setLootTableId(ResourceLocation id) {
        lootTableId = id;
    }

    /** Stand-in: reads a loot table file. */
    public static LootTable fromJson(JsonObject json) {
        LootContextParamSet set = LootContextParamSets.ALL_PARAMS;
        if (json.has("type")) set = LootContextParamSets.byName(ResourceLocation.parse(json.get("type").getAsString()));
        if (set == null) throw new IllegalArgumentException("Unknown loot table type " + json.get("type"));
        List<Pool> pools = new ArrayList<>();
        // A table without "pools" throws here; the game reads it as having none.
        for (JsonElement pool : json.getAsJsonArray("pools")) pools.add(Pool.fromJson(pool.getAsJsonObject()));
        return new LootTable(set, pools);
    }

    private record Range(int min, int max) {
        static Range fromJson(JsonElement json) {
            if (json.isJsonPrimitive()) return new Range(json.getAsInt(), json.getAsInt());
            JsonObject object = json.getAsJsonObject();
            return new Range(object.get("min").getAsInt(), object.get("max").getAsInt());
        }

        int get(RandomSource random) {
            return max <= min ? min : min + random.nextInt(max - min + 1);
        }
    }

    private record Entry(ResourceLocation name, int weight, Range count, boolean nested) {
        static Entry fromJson(JsonObject json) {
            // The "quality" field is not read, so luck never changes weights, unlike the game.
            int weight = json.has("weight") ? json.get("weight").getAsInt() : 1;
            if (json.has("value")) return new Entry(ResourceLocation.parse(json.get("value").getAsString()), weight, null, true);
            if (!json.has("name")) return new Entry(null, weight, null, false);
            Range count = new Range(1, 1);
            if (json.has("functions")) {
                for (JsonElement function : json.getAsJsonArray("functions")) {
                    JsonObject object = function.getAsJsonObject();
                    // Only constant and min/max counts are read, and set_count's "add" flag is
                    // ignored.
                    if (object.get("function").getAsString().endsWith("set_count")) count = Range.fromJson(object.get("count"));
                }
            }
            return new Entry(ResourceLocation.parse(json.get("name").getAsString()), weight, count, false);
        }
    }

    private record Pool(Range rolls, List<Entry> entries) {
        static Pool fromJson(JsonObject json) {
            List<Entry> entries = new ArrayList<>();
            for (JsonElement entry : json.getAsJsonArray("entries")) entries.add(Entry.fromJson(entry.getAsJsonObject()));
            // The pool's "bonus_rolls" are not read.
            return new Pool(Range.fromJson(json.get("rolls")), entries);
        }

        void addRandomItems(LootContext context, List<ItemStack> output) {
            RandomSource random = context.getRandom();
            int total = entries.stream().mapToInt(Entry::weight).sum();
            for (int i = rolls.get(random); i > 0; i--) {
                // With a total weight of zero, such as a pool with no entries, nextInt throws; the
                // game rolls nothing.
                int roll = random.nextInt(total);
                for (Entry entry : entries) {
                    roll -= entry.weight();
                    if (roll >= 0) continue;
                    // A loot_table entry rolls the named table with the same context, through getRandomItems.
                    if (entry.nested()) output.addAll(context.getLevel().getServer().reloadableRegistries().get()
                            .registryOrThrow(Registries.LOOT_TABLE).get(entry.name()).getRandomItems(context));
                    int amount = entry.name() == null || entry.nested() ? 0 : entry.count().get(random);
                    if (amount > 0 && BuiltInRegistries.ITEM.containsKey(entry.name()))
                        output.add(new ItemStack(BuiltInRegistries.ITEM.get(entry.name()), amount));
                    break;
                }
            }
        }
    }
}
