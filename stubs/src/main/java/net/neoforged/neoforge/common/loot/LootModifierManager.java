// Stand-in for NeoForge's net.neoforged.neoforge.common.loot.LootModifierManager: loads the global loot modifiers
// named by data/neoforge/loot_modifiers/global_loot_modifiers.json (every pack, in pack order; "replace": true drops
// the entries of the packs before) from their files data/<ns>/loot_modifiers/<path>.json, each decoded with the codec
// registered under its "type". Static here: host.ModLoader loads it before the server starts and again on a data-pack
// reload; a loot table roll passes its items through modify() (LootTable.getRandomItems).
package net.neoforged.neoforge.common.loot;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LootModifierManager {
    public static final String GLOBAL_LIST = "data/neoforge/loot_modifiers/global_loot_modifiers.json";
    private static final Logger LOGGER = LoggerFactory.getLogger(LootModifierManager.class);
    private static List<IGlobalLootModifier> modifiers;

    private LootModifierManager() {
    }

    /** The loaded modifiers in list order (loading them first if that has not happened yet). */
    public static synchronized Collection<IGlobalLootModifier> getAllLootMods() {
        if (modifiers == null) load();
        return modifiers;
    }

    /** Passes the rolled items through every loaded modifier, in order, and returns the result. */
    public static ObjectArrayList<ItemStack> modify(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        ObjectArrayList<ItemStack> loot = generatedLoot;
        for (IGlobalLootModifier modifier : getAllLootMods()) loot = modifier.apply(loot, context);
        return loot;
    }

    /** (Re)reads the modifier list and files. A file that cannot be read or decoded is logged and skipped. */
    public static synchronized void load() {
        Set<ResourceLocation> names = new LinkedHashSet<>();
        for (byte[] bytes : host.Data.readAll(GLOBAL_LIST)) {
            try {
                JsonObject list = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
                if (list.has("replace") && list.get("replace").getAsBoolean()) names.clear();
                for (JsonElement entry : list.getAsJsonArray("entries")) {
                    ResourceLocation name = ResourceLocation.parse(entry.getAsString());
                    names.remove(name);
                    names.add(name);
                }
            } catch (RuntimeException error) {
                LOGGER.error("Couldn't parse loot modifier list {}", GLOBAL_LIST, error);
            }
        }
        List<IGlobalLootModifier> loaded = new ArrayList<>();
        for (ResourceLocation name : names) {
            IGlobalLootModifier modifier = decode(name);
            if (modifier != null) loaded.add(modifier);
        }
        modifiers = List.copyOf(loaded);
        LOGGER.info("Loaded {} global loot modifiers", modifiers.size());
    }

    private static IGlobalLootModifier decode(ResourceLocation name) {
        String path = "data/" + name.getNamespace() + "/loot_modifiers/" + name.getPath() + ".json";
        byte[] bytes = host.Data.read(path);
        if (bytes == null) {
            LOGGER.error("Couldn't find loot modifier {} ({})", name, path);
            return null;
        }
        try {
            JsonObject json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
            MapCodec<? extends IGlobalLootModifier> codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(type);
            if (codec == null) {
                LOGGER.error("Could not decode loot modifier {}: unknown type {}", name, type);
                return null;
            }
            DataResult<? extends IGlobalLootModifier> result = codec.codec().parse(JsonOps.INSTANCE, json);
            if (result.error().isPresent()) {
                LOGGER.error("Could not decode loot modifier {}: {}", name, result.error().get().message());
                return null;
            }
            return result.result().orElseThrow();
        } catch (RuntimeException error) {
            LOGGER.error("Couldn't parse loot modifier {}", name, error);
            return null;
        }
    }
}
