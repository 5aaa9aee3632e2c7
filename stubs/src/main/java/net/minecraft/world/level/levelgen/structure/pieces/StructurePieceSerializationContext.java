// Stand-in for Minecraft 1.21.1's
// net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext: what saving and
// loading structure pieces may look at (here the level, for its registries).
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.server.level.ServerLevel;

public record StructurePieceSerializationContext(ServerLevel level) {
    public static StructurePieceSerializationContext fromLevel(ServerLevel level) {
        return new StructurePieceSerializationContext(level);
    }
}
