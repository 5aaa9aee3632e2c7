/*
 * Registers the master chest structure, piece and placement types, and holds the shared state they
 * read: the current Rules, the world seed, and a per-dimension history of natural chest sites.
 * prepare runs at server start: it clears state, stores the seed and builds rules from the
 * legendary config. attach maps each level's generator state and generator to its dimension id and
 * seeds the history from the overworld. update swaps rules after a settings change. index records
 * a placed natural chest and gives its chunk a structure start. Rules and History are replaced
 * whole through volatile fields, while History adds go into concurrent maps.
 */
package br.com.aldelio.roulette.legendary.worldgen;

import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.legendary.LegendaryConfigManager;
import br.com.aldelio.roulette.legendary.LegendaryPlacement;
import br.com.aldelio.roulette.legendary.LegendaryPoolBuilder;
import br.com.aldelio.roulette.legendary.LegendarySettings;
import br.com.aldelio.roulette.legendary.LegendaryWorldData;
import br.com.aldelio.roulette.legendary.MasterChestBlockEntity;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class MasterChestWorldgen {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(RouletteMod.ID, "master_chest");
    public static final ResourceKey<Structure> KEY = ResourceKey.create(Registries.STRUCTURE, ID);

    private static final DeferredRegister<StructureType<?>> TYPES = DeferredRegister.create(Registries.STRUCTURE_TYPE, RouletteMod.ID);
    private static final DeferredRegister<StructurePieceType> PIECES = DeferredRegister.create(Registries.STRUCTURE_PIECE, RouletteMod.ID);
    private static final DeferredRegister<StructurePlacementType<?>> PLACEMENTS = DeferredRegister.create(Registries.STRUCTURE_PLACEMENT, RouletteMod.ID);
    /**
     * The inner lambda is the StructureType, whose only job is to supply the structure codec.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<MasterChestStructure>> TYPE = TYPES.register("master_chest", () -> () -> MasterChestStructure.CODEC);
    /**
     * The piece type loads pieces from saved data through MasterChestPiece's (context, tag)
     * constructor.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> PIECE = PIECES.register("master_chest", () -> MasterChestPiece::new);
    public static final DeferredHolder<StructurePlacementType<?>, StructurePlacementType<MasterChestPlacement>> PLACEMENT = PLACEMENTS.register("master_chest", () -> () -> MasterChestPlacement.CODEC);

    /**
     * The compact constructor stores an immutable copy of the dimension set, and Set.copyOf throws
     * on null elements.
     */
    public record Rules(boolean enabled, int distance, Set<String> dimensions) { public Rules { dimensions = Set.copyOf(dimensions); } }

    /**
     * Looked up by the state or generator instance each attached level uses. An unattached one
     * yields null, which enabled treats as disabled.
     */
    private static final Map<ChunkGeneratorStructureState, String> DIMENSIONS = new ConcurrentHashMap<>();
    private static final Map<ChunkGenerator, String> GENERATORS = new ConcurrentHashMap<>();
    /**
     * Until prepare succeeds, generation is off with a 2000-block distance and no dimensions.
     */
    private static volatile Rules rules = new Rules(false, 2_000, Set.of());
    private static volatile long seed;
    private static volatile History history = new History(2_000);

    private MasterChestWorldgen() { }

    public static void register(IEventBus bus) {
        TYPES.register(bus);
        PIECES.register(bus);
        PLACEMENTS.register(bus);
    }

    public static Rules rules() { return rules; }
    public static long seed() { return seed; }

    public static void prepare(MinecraftServer server) {
        // Clearing first drops mappings and history left from any earlier server.
        clear();
        seed = server.getWorldData().worldGenOptions().seed();
        // A failed load only leaves natural generation disabled; it does not stop the world from starting.
        try {
            var config = new LegendaryConfigManager(FMLPaths.CONFIGDIR.get().resolve(RouletteMod.ID).resolve("legendary.json"));
            config.load();
            var settings = config.get();
            // Natural generation is armed only when at least one catalog species is enabled.
            boolean eligible = LegendaryPoolBuilder.catalog(settings).stream().anyMatch(LegendaryPoolBuilder.Entry::enabled);
            // Generation is on only when the config asks for it and at least one catalog entry is
            // enabled.
            rules = new Rules(settings.naturalGeneration() && eligible, settings.minimumSpacing(), Set.copyOf(settings.dimensions()));
            // The new history starts empty; attach fills it from the overworld's saved sites.
            history = new History(settings.minimumSpacing());
        } catch (Exception error) {
            RouletteMod.LOGGER.error("Master Chest structure generation disabled: invalid legendary configuration", error);
        }
    }

    public static void attach(ServerLevel level) {
        // Dimension ids are the level key's resource location, such as minecraft:overworld.
        DIMENSIONS.put(level.getChunkSource().getGeneratorState(), level.dimension().location().toString());
        GENERATORS.put(level.getChunkSource().getGenerator(), level.dimension().location().toString());
        // The site history is seeded from the overworld's saved data.
        if (level.dimension().equals(Level.OVERWORLD)) loadHistory(LegendaryWorldData.get(level));
    }

    public static void update(LegendarySettings settings, LegendaryWorldData data, boolean eligible) {
        // The history is rebuilt only when the distance changes, because the bucket size depends
        // on it. Otherwise sites remembered since loading are kept.
        if (history.distance != settings.minimumSpacing()) {
            History next = new History(settings.minimumSpacing());
            // Spacing changes redefine every natural site's halo; rebuild the history before the new rules apply.
            for (var site : data.sites()) if (site.natural()) next.add(site.dimension(), site.position());
            history = next;
        }
        // Rules are replaced after the history, so the new distance never meets buckets of the old
        // size.
        rules = new Rules(settings.naturalGeneration() && eligible,
                settings.minimumSpacing(), Set.copyOf(settings.dimensions()));
    }

    private static void loadHistory(LegendaryWorldData data) {
        // Buckets use the current rules distance, so prepare must run before attach for them to
        // match the configured spacing.
        History next = new History(rules.distance());
        for (var site : data.sites()) if (site.natural()) next.add(site.dimension(), site.position());
        history = next;
    }

    public static String dimension(ChunkGeneratorStructureState state) { return DIMENSIONS.get(state); }
    public static String dimension(ChunkGenerator generator) { return GENERATORS.get(generator); }
    /**
     * A dimension passes only if it is known, generation is on, and the dimension is listed.
     */
    public static boolean enabled(String dimension) { return dimension != null && rules.enabled() && rules.dimensions().contains(dimension); }
    public static boolean allowed(String dimension, BlockPos pos) { return history.allowed(dimension, pos); }
    public static void remember(String dimension, BlockPos pos) { history.add(dimension, pos); }

    public static void clear() {
        DIMENSIONS.clear();
        GENERATORS.clear();
        rules = new Rules(false, 2_000, Set.of());
        history = new History(2_000);
        seed = 0L;
    }

    /**
     * Registers a natural chest as a history site and, if its chunk has no valid master chest
     * start, creates one with a single piece at the chest. The start and its reference go into the
     * chunk's bottom section, the level is notified, and the chunk is marked unsaved so the start
     * is written out.
     */
    public static void index(ServerLevel level, MasterChestBlockEntity chest) {
        if (!chest.natural()) return;
        remember(level.dimension().location().toString(), chest.getBlockPos());
        var structure = level.registryAccess().registryOrThrow(Registries.STRUCTURE).get(ID);
        if (structure == null) return;
        LevelChunk chunk = level.getChunkAt(chest.getBlockPos());
        StructureStart old = chunk.getStartForStructure(structure);
        // An existing valid start is kept, so indexing the same chest twice adds no second start.
        if (old != null && old.isValid()) return;
        StructureStart start = new StructureStart(structure, chunk.getPos(), 0,
                new PiecesContainer(List.of(new MasterChestPiece(chest.getBlockPos()))));
        level.structureManager().setStartForStructure(SectionPos.bottomOf(chunk), structure, start, chunk);
        level.structureManager().addReferenceForStructure(
                SectionPos.bottomOf(chunk), structure, chunk.getPos().toLong(), chunk);
        level.onStructureStartsAvailable(chunk);
        chunk.setUnsaved(true);
    }

    /**
     * Checks a 3×3 bucket neighbourhood so each check scales with local density,
     * not every historical site, then filters by exact squared distance.
     */
    private static final class History {
        /**
         * Bucket width in blocks equals the minimum spacing, and it must be positive, since
         * floorDiv throws on zero.
         */
        final int distance;
        final Map<String, Map<Long, Set<LegendaryPlacement.Point>>> dimensions = new ConcurrentHashMap<>();
        History(int distance) { this.distance = distance; }

        // Packs the two signed 32-bit grid coordinates into one key.
        private static long key(int x, int z) { return ((long) x << 32) ^ (z & 0xFFFF_FFFFL); }
        /**
         * Each site goes into the bucket floorDiv(x, distance), floorDiv(z, distance). With
         * distance 2000, x 4500 falls in bucket 2 and x -1 in bucket -1.
         */
        void add(String dimension, BlockPos pos) {
            dimensions.computeIfAbsent(dimension, value -> new ConcurrentHashMap<>())
                    .computeIfAbsent(key(Math.floorDiv(pos.getX(), distance),
                            Math.floorDiv(pos.getZ(), distance)), ignored -> ConcurrentHashMap.newKeySet())
                    .add(new LegendaryPlacement.Point(pos.getX(), pos.getZ()));
        }
        /**
         * Buckets are distance wide, so any site closer than distance lies in the 3×3 block of
         * buckets around pos. A dimension with no sites allows every position.
         */
        boolean allowed(String dimension, BlockPos pos) {
            Map<Long, Set<LegendaryPlacement.Point>> buckets = dimensions.get(dimension);
            if (buckets == null) return true;
            int bx = Math.floorDiv(pos.getX(), distance);
            int bz = Math.floorDiv(pos.getZ(), distance);
            // Squares are computed in long because a distance above 46340 would overflow int.
            long min = (long) distance * distance;
            for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) {
                for (var point : buckets.getOrDefault(key(bx + x, bz + z), Set.of())) {
                    long dx = (long) point.x() - pos.getX();
                    long dz = (long) point.z() - pos.getZ();
                    // The comparison is strict, so a site exactly distance away still allows pos.
                    // With distance 2000, dx 1200 and dz 1600 give 4,000,000, which is not below
                    // 4,000,000.
                    if (dx * dx + dz * dz < min) return false;
                }
            }
            return true;
        }
    }
}
