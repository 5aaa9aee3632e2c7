// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class LootContextParamSets {
    private static final Map<ResourceLocation, LootContextParamSet> REGISTRY = new HashMap<>();

    public static final LootContextParamSet CHEST = register("chest");
    public static final LootContextParamSet ALL_PARAMS = register("generic");

    static {
        register("entity");
        register("block");
        register("archaeology");
    }

    private static LootContextParamSet register(String name) {
        LootContextParamSet set = new LootContextParamSet();
        REGISTRY.put(ResourceLocation.withDefaultNamespace(name), set);
        return set;
    }

    /** Stand-in: the set a loot table's "type" names, or null. */
    public static LootContextParamSet byName(ResourceLocation name) {
        // Only the five names registered here resolve; other vanilla types, such as fishing, give
        // null.
        return REGISTRY.get(name);
    }
}
