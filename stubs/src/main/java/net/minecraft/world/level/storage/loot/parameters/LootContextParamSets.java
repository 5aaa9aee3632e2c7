// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.loot.parameters.LootContextParamSets: the
// kinds of loot table, by the "type" name their data files give.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class LootContextParamSets {
    private static final Map<ResourceLocation, LootContextParamSet> REGISTRY = new LinkedHashMap<>();

    public static final LootContextParamSet EMPTY = register("empty", Set.of(), Set.of());
    public static final LootContextParamSet CHEST = register("chest", Set.of(LootContextParams.ORIGIN), Set.of(LootContextParams.THIS_ENTITY));
    public static final LootContextParamSet ENTITY = register("entity",
            Set.of(LootContextParams.THIS_ENTITY, LootContextParams.ORIGIN), Set.of());
    public static final LootContextParamSet BLOCK = register("block",
            Set.of(LootContextParams.BLOCK_STATE, LootContextParams.ORIGIN, LootContextParams.TOOL), Set.of(LootContextParams.THIS_ENTITY));
    public static final LootContextParamSet ARCHAEOLOGY = register("archaeology", Set.of(LootContextParams.ORIGIN), Set.of(LootContextParams.THIS_ENTITY));
    public static final LootContextParamSet GIFT = register("gift", Set.of(LootContextParams.ORIGIN, LootContextParams.THIS_ENTITY), Set.of());
    public static final LootContextParamSet ALL_PARAMS = register("generic",
            Set.of(), Set.of(LootContextParams.THIS_ENTITY, LootContextParams.ORIGIN, LootContextParams.BLOCK_STATE, LootContextParams.TOOL));

    private LootContextParamSets() {
    }

    private static LootContextParamSet register(String name, Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        LootContextParamSet set = new LootContextParamSet(required, optional);
        REGISTRY.put(ResourceLocation.withDefaultNamespace(name), set);
        return set;
    }

    /** The set named by a loot table's "type" field, or null when unknown. */
    public static LootContextParamSet byName(ResourceLocation name) {
        return REGISTRY.get(name);
    }

    public static ResourceLocation getKey(LootContextParamSet set) {
        for (var entry : REGISTRY.entrySet()) if (entry.getValue() == set) return entry.getKey();
        return null;
    }
}
