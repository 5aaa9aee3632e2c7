// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.server.level.ServerLevel;

/**
 * Holds only a level, unlike the game's resource manager, registry access and template manager.
 */
public record StructurePieceSerializationContext(ServerLevel level) {
}
