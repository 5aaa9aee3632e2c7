// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.structure.StructureSet: weighted
// structures sharing one placement, read from data/<ns>/worldgen/structure_set/*.json.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

public record StructureSet(List<StructureSelectionEntry> structures, StructurePlacement placement) {
    /** A placement by its "type" field, read through the codec of the placement type registered under that id. */
    public static final Codec<StructurePlacement> PLACEMENT_CODEC = BuiltInRegistries.STRUCTURE_PLACEMENT.byNameCodec()
            .dispatch("type", StructurePlacement::type, StructurePlacementType::codec);

    /** The file's shape, with structures still named by id (resolved against the structure registry). */
    public record Unresolved(List<Named> structures, StructurePlacement placement) {
        public static final Codec<Unresolved> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Named.CODEC.listOf().fieldOf("structures").forGetter(Unresolved::structures),
                PLACEMENT_CODEC.fieldOf("placement").forGetter(Unresolved::placement))
                .apply(instance, Unresolved::new));
    }

    public record Named(ResourceLocation structure, int weight) {
        public static final Codec<Named> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ResourceLocation.CODEC.fieldOf("structure").forGetter(Named::structure),
                Codec.intRange(1, Integer.MAX_VALUE).optionalFieldOf("weight", 1).forGetter(Named::weight))
                .apply(instance, Named::new));
    }

    public StructureSet {
        structures = List.copyOf(structures);
    }

    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {
    }
}
