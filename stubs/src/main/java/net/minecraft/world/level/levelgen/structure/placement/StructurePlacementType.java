// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType:
// a registered kind of structure placement, giving the codec its "placement" objects are read with.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.MapCodec;

@FunctionalInterface
public interface StructurePlacementType<SP extends StructurePlacement> {
    StructurePlacementType<RandomSpreadStructurePlacement> RANDOM_SPREAD = () -> RandomSpreadStructurePlacement.CODEC;

    MapCodec<SP> codec();
}
