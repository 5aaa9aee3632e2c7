// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.structure.placement.StructurePlacement.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public abstract class StructurePlacement {
    private final int salt;

    protected StructurePlacement(int salt) {
        this.salt = salt;
    }

    public int salt() {
        return salt;
    }

    public boolean isStructureChunk(ChunkGeneratorStructureState state, int x, int z) {
        // Skips the game's frequency reduction and exclusion-zone checks.
        return isPlacementChunk(state, x, z);
    }

    protected abstract boolean isPlacementChunk(ChunkGeneratorStructureState state, int x, int z);

    public BlockPos getLocatePos(ChunkPos pos) {
        // The game adds the locate offset.
        return new BlockPos(pos.getMinBlockX(), 0, pos.getMinBlockZ());
    }

    public abstract StructurePlacementType<?> type();
}
