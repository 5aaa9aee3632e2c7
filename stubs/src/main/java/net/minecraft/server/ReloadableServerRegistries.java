// Stand-in for Minecraft 1.21.1's net.minecraft.server.ReloadableServerRegistries (here the loot tables).
package net.minecraft.server;

import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    private static final Pattern LOOT_FILE = Pattern.compile("data/([^/]+)/loot_table/(.+)\\.json");

    private ReloadableServerRegistries() {
    }

    /** Stand-in: reads every data/<ns>/loot_table/**.json file. */
    public static Holder load() {
        // Only loot tables are read, and synchronously; the game's reload also loads predicates
        // and item modifiers, and does its work on an executor.
        MappedRegistry<LootTable> tables = new MappedRegistry<>(Registries.LOOT_TABLE);
        for (Map.Entry<String, byte[]> file : host.Data.list("data/").entrySet()) {
            Matcher matcher = LOOT_FILE.matcher(file.getKey());
            ResourceLocation id = matcher.matches() ? ResourceLocation.tryParse(matcher.group(1) + ":" + matcher.group(2)) : null;
            if (id == null) continue;
            try {
                LootTable table = LootTable.fromJson(JsonParser.parseString(new String(file.getValue(), StandardCharsets.UTF_8)).getAsJsonObject());
                table.setLootTableId(id);
                tables.register(ResourceKey.create(Registries.LOOT_TABLE, id), table);
            } catch (RuntimeException error) {
                System.err.println("[stand-in] Couldn't parse loot table " + id + ": " + error);
            }
        }
        tables.freeze();
        return new Holder(new RegistryAccess.ImmutableRegistryAccess(List.of(tables)));
    }

    public static final class Holder {
        private final RegistryAccess.Frozen registries;

        public Holder(RegistryAccess.Frozen registries) {
            this.registries = registries;
        }

        public RegistryAccess.Frozen get() {
            return registries;
        }
    }
}
