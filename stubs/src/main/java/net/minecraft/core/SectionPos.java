// Stand-in for Minecraft 1.21.1's net.minecraft.core.SectionPos: a 16x16x16 section position.
package net.minecraft.core;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;

public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static SectionPos of(ChunkPos chunk, int y) {
        return new SectionPos(chunk.x, y, chunk.z);
    }

    /** The lowest section of a chunk. */
    public static SectionPos bottomOf(ChunkAccess chunk) {
        return of(chunk.getPos(), chunk.getMinSection());
    }
}
