/*
 * Picks deterministic pseudo-random points on a grid of square cells and enforces a minimum
 * spacing between points. candidate seeds a Random from the seed, the dimension name and the cell
 * coordinates, then places one point in the central part of its cell. That keeps any two points
 * from different cells more than distance apart. inChunk finds the cell whose point falls inside a
 * given chunk. structureCandidate stretches the cells to a whole number of chunks. SpatialIndex
 * records accepted points and rejects new ones that are too close.
 */
package br.com.aldelio.roulette.legendary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

public final class LegendaryPlacement {
    private LegendaryPlacement() {
    }

    public record Point(int x, int z) {
    }

    public static int structureSpacing(int distance) {
        if (distance < 16 || distance > 64000) throw new IllegalArgumentException("distance");
        // Cell size in chunks, rounded up. For example, distance 100 gives ceil(200/16) = 13
        // chunks, or 208 blocks.
        return Math.ceilDiv(2 * distance, 16);
    }

    public static Point structureCandidate(long seed, int cellX, int cellZ, int distance) {
        Point base = candidate(seed, "minecraft:overworld", cellX, cellZ, distance);
        // With distance 100, extra is 208 − 200 = 8. Shifting a point by cell × 8 moves it from a
        // 200-block grid onto the 208-block grid while keeping it inside its stretched cell.
        int extra = structureSpacing(distance) * 16 - 2 * distance;
        return new Point(Math.addExact(base.x(), Math.multiplyExact(cellX, extra)),
                Math.addExact(base.z(), Math.multiplyExact(cellZ, extra)));
    }

    public static Point candidate(long seed, String dimension, int cellX, int cellZ, int distance) {
        if (distance < 16 || distance > 64000) throw new IllegalArgumentException("distance");
        // Identical seed, dimension and cell always reproduce the same point.
        long mixed = seed ^ ((long) dimension.hashCode() << 32)
                ^ ((long) cellX * -7046029254386353131L)
                ^ ((long) cellZ * -4417276706812531889L);
        Random random = new Random(mixed);
        int size = 2 * distance;
        int inset = distance / 2;
        // Each coordinate is cell × 2d + d/2 + [0, d). For example, distance 100 and cell (1, −1)
        // give x in [250, 350) and z in [−150, −50). The exact operations throw on int overflow
        // for very distant cells.
        return new Point(Math.addExact(Math.multiplyExact(cellX, size), inset + random.nextInt(distance)),
                Math.addExact(Math.multiplyExact(cellZ, size), inset + random.nextInt(distance)));
    }

    public static Optional<Point> inChunk(long seed, String dimension, int chunkX, int chunkZ, int distance) {
        int minX = Math.multiplyExact(chunkX, 16);
        int minZ = Math.multiplyExact(chunkZ, 16);
        int size = 2 * distance;
        // Cells are at least 32 blocks wide, so at most two per axis overlap the chunk. Points
        // from different cells differ by at least distance + 1 ≥ 17 blocks on some axis, so at
        // most one point can fall in a chunk.
        for (int x = Math.floorDiv(minX, size); x <= Math.floorDiv(minX + 15, size); x++) {
            for (int z = Math.floorDiv(minZ, size); z <= Math.floorDiv(minZ + 15, size); z++) {
                Point point = candidate(seed, dimension, x, z, distance);
                if (Math.floorDiv(point.x(), 16) == chunkX && Math.floorDiv(point.z(), 16) == chunkZ) {
                    return Optional.of(point);
                }
            }
        }
        return Optional.empty();
    }

    public static final class SpatialIndex {
        private final int distance;
        private final Map<String, Map<Long, List<Point>>> dimensions = new HashMap<>();

        public SpatialIndex(int distance) {
            this.distance = distance;
        }

        private static long key(int x, int z) {
            // Packs x into the high 32 bits and z into the low 32 bits. Masking z stops sign
            // extension on negative z from clobbering x.
            return ((long) x << 32) ^ (z & 0xFFFF_FFFFL);
        }

        public void add(String dimension, int x, int z) {
            // Buckets are distance blocks wide. Any point within distance of a query therefore
            // lies in the query's bucket or one of its eight neighbours, which is the 3×3 scan in
            // allowed.
            dimensions.computeIfAbsent(dimension, k -> new HashMap<>())
                    .computeIfAbsent(key(Math.floorDiv(x, distance), Math.floorDiv(z, distance)), k -> new ArrayList<>())
                    .add(new Point(x, z));
        }

        public boolean allowed(String dimension, int x, int z) {
            Map<Long, List<Point>> buckets = dimensions.get(dimension);
            if (buckets == null) return true;
            int bx = Math.floorDiv(x, distance);
            int bz = Math.floorDiv(z, distance);
            // Squares are computed in long to avoid overflow. The strict comparison lets points
            // exactly distance apart pass.
            long squared = (long) distance * distance;
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    for (Point p : buckets.getOrDefault(key(bx + dx, bz + dz), List.of())) {
                        long px = p.x() - (long) x;
                        long pz = p.z() - (long) z;
                        if (px * px + pz * pz < squared) return false;
                    }
                }
            }
            return true;
        }
    }
}
