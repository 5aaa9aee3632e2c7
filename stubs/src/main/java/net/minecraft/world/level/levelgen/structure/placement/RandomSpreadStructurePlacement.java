// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement.
// The "minecraft:random_spread" type is not registered (no data file uses it): subclasses choose the chunks.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.world.level.ChunkPos;

public abstract class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing;

    public RandomSpreadStructurePlacement(int spacing, int separation, RandomSpreadType spreadType, int salt) {
        super(salt);
        this.spacing = spacing;
    }

    public int spacing() {
        return spacing;
    }

    public abstract ChunkPos getPotentialStructureChunk(long seed, int x, int z);
}
