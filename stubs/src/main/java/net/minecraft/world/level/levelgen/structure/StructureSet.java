// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.structure.StructureSet (read by host.WorldgenData).
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

/**
 * Pairs weighted structure entries with one placement, whose codec PLACEMENT_CODEC selects by the
 * type field.
 */
public record StructureSet(List<StructureSelectionEntry> structures, StructurePlacement placement) {
    public static final Codec<StructurePlacement> PLACEMENT_CODEC = BuiltInRegistries.STRUCTURE_PLACEMENT.byNameCodec()
            .dispatch("type", StructurePlacement::type, StructurePlacementType::codec);

    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {
    }
}
