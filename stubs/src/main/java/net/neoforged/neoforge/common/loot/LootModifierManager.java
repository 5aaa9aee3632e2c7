// Stand-in for NeoForge's net.neoforged.neoforge.common.loot.LootModifierManager: loads the modifiers listed in
// data/neoforge/loot_modifiers/global_loot_modifiers.json of every pack ("replace": true drops earlier packs' entries),
// each decoded from data/<ns>/loot_modifiers/<path>.json with the codec registered under its "type".
package net.neoforged.neoforge.common.loot;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This stub holds one static list for the whole process and reads the list files from host.Data.
 * NeoForge's manager is a reload listener instance, refreshed with the server's data packs.
 */
public final class LootModifierManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(LootModifierManager.class);
    private static List<IGlobalLootModifier> modifiers = List.of();

    public static ObjectArrayList<ItemStack> modify(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        ObjectArrayList<ItemStack> loot = generatedLoot;
        for (IGlobalLootModifier modifier : modifiers) {
            loot = modifier.apply(loot, context);
        }
        return loot;
    }

    /** Host side: (re)reads the list and the modifier files; a file that cannot be decoded is logged and skipped. */
    public static void load() {
        Set<ResourceLocation> names = new LinkedHashSet<>();
        for (byte[] bytes : host.Data.readAll("data/neoforge/loot_modifiers/global_loot_modifiers.json")) {
            try {
                JsonObject list = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
                if (list.has("replace") && list.get("replace").getAsBoolean()) names.clear();
                for (JsonElement entry : list.getAsJsonArray("entries")) {
                    ResourceLocation name = ResourceLocation.parse(entry.getAsString());
                    names.remove(name);
                    names.add(name);
                }
            } catch (RuntimeException error) {
                LOGGER.error("Could not read a global loot modifier list", error);
            }
        }
        List<IGlobalLootModifier> loaded = new ArrayList<>();
        for (ResourceLocation name : names) {
            try {
                byte[] bytes = host.Data.read("data/" + name.getNamespace() + "/loot_modifiers/" + name.getPath() + ".json");
                JsonObject json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
                ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
                MapCodec<? extends IGlobalLootModifier> codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(type);
                if (codec == null) throw new IllegalArgumentException("unknown type " + type);
                loaded.add(codec.codec().parse(JsonOps.INSTANCE, json).getOrThrow());
            } catch (RuntimeException error) {
                LOGGER.error("Could not load loot modifier {}", name, error);
            }
        }
        modifiers = List.copyOf(loaded);
        LOGGER.info("Loaded {} global loot modifiers", modifiers.size());
    }
}
