// Stand-in for Minecraft 1.21.1's
// net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement: one candidate
// chunk per grid cell of spacing x spacing chunks, drawn from the world seed and the salt.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public class RandomSpreadStructurePlacement extends StructurePlacement {
    /** {"spacing", "separation", "spread_type" ("linear"/"triangular"), "salt"}. */
    public static final MapCodec<RandomSpreadStructurePlacement> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.intRange(0, 4096).fieldOf("spacing").forGetter(RandomSpreadStructurePlacement::spacing),
            Codec.intRange(0, 4096).fieldOf("separation").forGetter(RandomSpreadStructurePlacement::separation),
            Codec.STRING.xmap(name -> RandomSpreadType.valueOf(name.toUpperCase(java.util.Locale.ROOT)), type -> type.name().toLowerCase(java.util.Locale.ROOT))
                    .optionalFieldOf("spread_type", RandomSpreadType.LINEAR).forGetter(RandomSpreadStructurePlacement::spreadType),
            Codec.INT.fieldOf("salt").forGetter(StructurePlacement::salt))
            .apply(instance, RandomSpreadStructurePlacement::new));

    private final int spacing;
    private final int separation;
    private final RandomSpreadType spreadType;

    public RandomSpreadStructurePlacement(int spacing, int separation, RandomSpreadType spreadType, int salt) {
        super(salt);
        if (separation >= spacing) throw new IllegalArgumentException("Spacing has to be larger than separation");
        this.spacing = spacing;
        this.separation = separation;
        this.spreadType = spreadType;
    }

    public int spacing() {
        return spacing;
    }

    public int separation() {
        return separation;
    }

    public RandomSpreadType spreadType() {
        return spreadType;
    }

    /** The candidate chunk of the cell holding chunk x, z. */
    public ChunkPos getPotentialStructureChunk(long seed, int x, int z) {
        int spacing = spacing();
        int cellX = Math.floorDiv(x, spacing);
        int cellZ = Math.floorDiv(z, spacing);
        RandomSource random = RandomSource.create(seed + cellX * 341873128712L + cellZ * 132897987541L + salt());
        int limit = spacing - separation();
        int offsetX = spreadType().evaluate(random, limit);
        int offsetZ = spreadType().evaluate(random, limit);
        return new ChunkPos(cellX * spacing + offsetX, cellZ * spacing + offsetZ);
    }

    @Override
    protected boolean isPlacementChunk(ChunkGeneratorStructureState state, int x, int z) {
        ChunkPos candidate = getPotentialStructureChunk(state.getLevelSeed(), x, z);
        return candidate.x == x && candidate.z == z;
    }

    @Override
    public StructurePlacementType<?> type() {
        return StructurePlacementType.RANDOM_SPREAD;
    }
}
