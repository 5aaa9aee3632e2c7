// Stand-in for Minecraft 1.21.1's net.minecraft.server.ReloadableServerRegistries: the registries a data-pack
// reload rebuilds (here the loot tables, read from every data/<ns>/loot_table/**.json file).
package net.minecraft.server;

import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    private static final Pattern LOOT_FILE = Pattern.compile("data/([^/]+)/loot_table/(.+)\\.json");

    private ReloadableServerRegistries() {
    }

    /** Reads every loot table file (the class path's, then the data packs') into a new registry. */
    public static Holder load() {
        MappedRegistry<LootTable> tables = new MappedRegistry<>(Registries.LOOT_TABLE);
        for (Map.Entry<String, byte[]> file : host.Data.list("data/").entrySet()) {
            Matcher matcher = LOOT_FILE.matcher(file.getKey());
            if (!matcher.matches()) continue;
            ResourceLocation id = ResourceLocation.tryParse(matcher.group(1) + ":" + matcher.group(2));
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

    /** The reloadable registries of one load. */
    public static final class Holder {
        private final RegistryAccess.Frozen registries;

        public Holder(RegistryAccess.Frozen registries) {
            this.registries = registries;
        }

        public RegistryAccess.Frozen get() {
            return registries;
        }

        /** The table, or the empty table when there is none under that key. */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            Registry<LootTable> tables = registries.registryOrThrow(Registries.LOOT_TABLE);
            LootTable table = tables.get(key);
            return table == null ? LootTable.EMPTY : table;
        }

        public java.util.Collection<ResourceLocation> getKeys(ResourceKey<? extends Registry<?>> registry) {
            return registries.registry(registry).map(r -> (java.util.Collection<ResourceLocation>) r.keySet()).orElse(List.of());
        }
    }
}
