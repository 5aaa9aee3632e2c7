// Stand-in helper (no Minecraft counterpart by this name): registers the built-in structure placement type
// "minecraft:random_spread", as the game's registry bootstrap does.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

public final class StructurePlacementBootstrap {
    private StructurePlacementBootstrap() {
    }

    public static synchronized void bootstrap() {
        ResourceLocation id = ResourceLocation.withDefaultNamespace("random_spread");
        if (!BuiltInRegistries.STRUCTURE_PLACEMENT.containsKey(id))
            Registry.register(BuiltInRegistries.STRUCTURE_PLACEMENT, id, StructurePlacementType.RANDOM_SPREAD);
    }
}
