// Stand-in host part: builds the structure and structure set registries from the worldgen data files through the registered codecs.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;

/** The structure and structure set registries, decoded through the registered types; bad files are left out. */
public final class WorldgenData {
    private static final Pattern STRUCTURE = Pattern.compile("data/([^/]+)/worldgen/structure/(.+)\\.json");
    private static final Pattern STRUCTURE_SET = Pattern.compile("data/([^/]+)/worldgen/structure_set/(.+)\\.json");

    private WorldgenData() {
    }

    public static List<Registry<?>> load() {
        Map<String, byte[]> files = Data.list("data/");
        MappedRegistry<Structure> structures = new MappedRegistry<>(Registries.STRUCTURE);
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            ResourceLocation id = id(STRUCTURE, file.getKey());
            if (id == null) continue;
            try {
                Structure structure = Structure.DIRECT_CODEC.parse(JsonOps.INSTANCE, json(file.getValue())).getOrThrow();
                structures.register(ResourceKey.create(Registries.STRUCTURE, id), structure);
            } catch (RuntimeException error) {
                // A file that fails to decode is reported and left out here, unlike the game,
                // whose registry loading fails as a whole when any worldgen file has an error.
                System.err.println("[stand-in] Couldn't load structure " + id + ": " + error.getMessage());
            }
        }
        MappedRegistry<StructureSet> sets = new MappedRegistry<>(Registries.STRUCTURE_SET);
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            ResourceLocation id = id(STRUCTURE_SET, file.getKey());
            if (id == null) continue;
            try {
                JsonObject json = json(file.getValue()).getAsJsonObject();
                List<StructureSet.StructureSelectionEntry> entries = new ArrayList<>();
                for (JsonElement element : json.getAsJsonArray("structures")) {
                    JsonObject entry = element.getAsJsonObject();
                    ResourceLocation structure = ResourceLocation.parse(entry.get("structure").getAsString());
                    var holder = structures.getHolder(ResourceKey.create(Registries.STRUCTURE, structure))
                            .orElseThrow(() -> new IllegalArgumentException("unknown structure " + structure));
                    entries.add(new StructureSet.StructureSelectionEntry(holder, entry.has("weight") ? entry.get("weight").getAsInt() : 1));
                }
                var placement = StructureSet.PLACEMENT_CODEC.parse(JsonOps.INSTANCE, json.get("placement")).getOrThrow();
                sets.register(ResourceKey.create(Registries.STRUCTURE_SET, id), new StructureSet(entries, placement));
            } catch (RuntimeException error) {
                System.err.println("[stand-in] Couldn't load structure set " + id + ": " + error.getMessage());
            }
        }
        structures.freeze();
        sets.freeze();
        return List.of(structures, sets);
    }

    private static ResourceLocation id(Pattern pattern, String path) {
        Matcher matcher = pattern.matcher(path);
        return matcher.matches() ? ResourceLocation.tryParse(matcher.group(1) + ":" + matcher.group(2)) : null;
    }

    private static JsonElement json(byte[] bytes) {
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
    }
}
