/*
 * Exercises natural generation of master chests. Each test rewrites legendary.json from the
 * default text captured on first use, reloads it, generates chunks through the host and reads the
 * "[gen]" lines back as positions. Expected positions come from LegendaryPlacement's per-cell
 * candidate, where a cell is structureSpacing(distance) chunks wide, so a test can predict exactly
 * where a chest may appear. The tests cover spacing, terrain and config filters, persistence
 * across a restart, agreement with the registered structure placement, and how the remembered-site
 * history answers allowed(). The static default text and the world's config file are shared, and
 * the @BeforeEach resets spacing to 64.
 */
package br.com.aldelio.roulette;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.aldelio.roulette.legendary.LegendaryPlacement;
import br.com.aldelio.roulette.legendary.LegendaryWorldData;
import br.com.aldelio.roulette.legendary.MasterChestBlockEntity;
import br.com.aldelio.roulette.legendary.worldgen.MasterChestWorldgen;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WorldgenTest extends HostTest {
    static final String OVERWORLD = "minecraft:overworld";
    static String defaults;

    /**
     * The config folder sits beside the world directory, not inside it.
     */
    static Path config() {
        return world.resolveSibling("config").resolve("rasgoroulette").resolve("legendary.json");
    }

    /** Writes the default settings with spacing 64 and the given (old, new) text edits, then runs /cr reload. */
    static void configure(String... edits) throws Exception {
        // Every call starts again from the captured defaults, so edits from earlier calls never
        // stack. Spacing is forced to 64 first, so a later edit must match the 64 text, e.g.
        // "\"minimumSpacing\": 64". Edits come in (old, new) pairs, and an odd count throws at
        // edits[i + 1].
        String text = defaults.replace("\"minimumSpacing\": 2000", "\"minimumSpacing\": 64");
        for (int i = 0; i < edits.length; i += 2) text = text.replace(edits[i], edits[i + 1]);
        Files.writeString(config(), text);
        // The reload must answer in chat, so a rejected file fails the test before any chunk is
        // generated.
        assertTrue(run("/cr reload").contains("[chat]"));
    }

    @BeforeEach
    void spacing64() throws Exception {
        // The field is static, so the file is read once, before any edit, and every later test in
        // the run reuses that first text.
        if (defaults == null) defaults = Files.readString(config());
        configure();
    }

    /** Runs a generate line and returns the positions of the chests it placed. */
    static List<BlockPos> generate(String line) {
        List<BlockPos> placed = new ArrayList<>();
        for (String out : run(line).split("\n")) {
            // Only master chest placement lines count, and any other generation output is skipped.
            if (!out.startsWith("[gen] rasgoroulette:master_chest at ")) continue;
            // 36 is the length of the prefix "[gen] rasgoroulette:master_chest at ", which leaves
            // the "x y z" text.
            String[] xyz = out.substring(36).split(" ");
            placed.add(new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2])));
        }
        return placed;
    }

    static BlockPos candidate(int cellX, int cellZ, int distance) {
        // The same seed that worldgen uses makes the prediction match real generation. Whole
        // positions are compared, so y 64 has to match the height at which chests land in this
        // world.
        var point = LegendaryPlacement.structureCandidate(MasterChestWorldgen.seed(), cellX, cellZ, distance);
        return new BlockPos(point.x(), 64, point.z());
    }

    /** The candidate of the cell that holds pos, for a cell of size blocks. */
    static BlockPos cellCandidate(BlockPos pos, int distance) {
        // The cell size in blocks is the spacing in chunks times 16. floorDiv keeps negative
        // coordinates in the lower cell, e.g. x = -1 gives cell -1 rather than 0.
        int size = LegendaryPlacement.structureSpacing(distance) * 16;
        return candidate(Math.floorDiv(pos.getX(), size), Math.floorDiv(pos.getZ(), size), distance);
    }

    static String at(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    static LegendaryWorldData.Site site(BlockPos pos) {
        return RouletteMod.legendary().worldData().site(OVERWORLD, pos);
    }

    static Structure structure() {
        return Host.player().serverLevel().registryAccess().registryOrThrow(Registries.STRUCTURE).get(MasterChestWorldgen.ID);
    }

    static void spaced(List<BlockPos> placed, List<BlockPos> others, int distance) {
        for (BlockPos pos : placed) for (BlockPos other : others) {
            // The identity check lets a list be compared with itself without each chest failing
            // against itself. Distances are compared squared, so no square root is needed.
            assertTrue(pos == other || pos.distSqr(other) >= (double) distance * distance, pos + " near " + other);
        }
    }

    @Test
    void chestsGenerateOncePerCellAtItsCandidateAndBecomeNaturalSitesThatOpen() {
        // The arguments are a centre chunk and a radius, so this covers chunks -16..16 on both
        // axes and must yield 16 chests.
        List<BlockPos> placed = generate("generate 0 0 16");
        assertEquals(16, placed.size());
        Set<BlockPos> cells = new HashSet<>();
        for (BlockPos pos : placed) {
            assertEquals(cellCandidate(pos, 64), pos);
            // add returns false on a repeat, which would mean two chests in one cell.
            assertTrue(cells.add(cellCandidate(pos, 64)));
        }
        spaced(placed, placed, 64);
        BlockPos chest = placed.get(0);
        String shown = run("block " + at(chest));
        assertTrue(shown.contains("rasgoroulette:master_chest[") && shown.contains("natural:1b"), shown);
        // The site is not recorded at generation. After one tick it exists and is marked natural.
        assertNull(site(chest));
        run("tick 1");
        assertTrue(site(chest).natural());
        // The player gets a key, stands two blocks north of the chest and uses it. The cinematic
        // screen opening shows that a generated chest opens like any other, and "esc" closes it.
        String opened = run("/cr givekey Dev", "tp " + chest.getX() + " 64 " + (chest.getZ() - 2), "useblock " + at(chest), "tick 2", "esc");
        assertTrue(opened.contains("[screen] open MasterChestCinematicScreen"), opened);
    }

    @Test
    void noChestOnWetGroundUnderABlockOrNearAKnownNaturalSite() {
        // Four neighbouring cells inside the chunks of "generate 1008 8 8": one is made wet, one
        // covered, one blocked by history and one left free as a control.
        BlockPos wet = candidate(125, 0, 64);
        BlockPos covered = candidate(126, 0, 64);
        BlockPos near = candidate(125, 1, 64);
        BlockPos free = candidate(126, 1, 64);
        // Water one block under the candidate makes the ground wet, and stone one block above
        // covers it.
        run("setblock " + wet.getX() + " 63 " + wet.getZ() + " minecraft:water", "setblock " + at(covered.above()) + " minecraft:stone");
        // A remembered natural site 63 blocks west is inside the 64 spacing, so this candidate is
        // refused even though its terrain is untouched.
        MasterChestWorldgen.remember(OVERWORLD, near.offset(-63, 0, 0));
        List<BlockPos> placed = generate("generate 1008 8 8");
        assertFalse(placed.contains(near));
        assertTrue(placed.contains(free));
        for (BlockPos pos : List.of(wet, covered, near)) assertFalse(run("block " + at(pos)).contains("master_chest"), pos.toString());
        assertTrue(run("block " + at(free)).contains("master_chest"));
    }

    @Test
    void noneGenerateWhenOffOutsideTheListedDimensionsOrWithoutEligibleSpecies() throws Exception {
        // Each configure starts from the defaults, so each step switches off exactly one thing.
        // Centres 200 chunks apart in z keep every call on chunks that were never generated.
        configure("\"naturalGeneration\": true", "\"naturalGeneration\": false");
        assertEquals(List.of(), generate("generate 2008 8 8"));
        // Every quoted overworld id is replaced, so only the nether is listed.
        configure("\"" + OVERWORLD + "\"", "\"minecraft:the_nether\"");
        assertEquals(List.of(), generate("generate 2008 208 8"));
        // With legendaries and mythicals both off, no species is eligible.
        configure("\"legendaryEnabled\": true", "\"legendaryEnabled\": false", "\"mythicalEnabled\": true", "\"mythicalEnabled\": false");
        assertEquals(List.of(), generate("generate 2008 408 8"));
        configure();
        // Back on the defaults, a fresh area yields four chests, showing that the empty results
        // came from the settings.
        assertEquals(4, generate("generate 2008 608 8").size());
    }

    @Test
    void chestsSitesAndStructureStartsSurviveARestart() {
        BlockPos chest = generate("generate 3008 8 8").get(0);
        // The first tick records the site before the restart, and the second lets the reloaded
        // world settle.
        run("tick 1", "restart", "tick 1");
        assertTrue(run("block " + at(chest)).contains("natural:1b"));
        assertTrue(site(chest).natural());
        // A spot 10 blocks away is refused, so the natural-site history came back with the world.
        assertFalse(MasterChestWorldgen.allowed(OVERWORLD, chest.offset(10, 0, 0)));
        ServerLevel level = Host.player().serverLevel();
        assertTrue(level.structureManager().getStructureAt(chest, structure()).isValid());
        // The chunk's structure start is cleared. index then rebuilds it from the chest's block
        // entity alone.
        level.getChunkAt(chest).setStartForStructure(structure(), StructureStart.INVALID_START);
        MasterChestWorldgen.index(level, (MasterChestBlockEntity) level.getBlockEntity(chest));
        assertTrue(level.structureManager().getStructureAt(chest, structure()).isValid());
    }

    @Test
    void aSpacingSavedInTheAdminScreenAppliesToChunksGeneratedAfterwards() {
        List<BlockPos> old = generate("generate 4008 8 8");
        // Field 7 of the admin screen's Chest tab takes the spacing. Saving changes the live rules
        // at once, without a reload.
        run("tick 1", "/cr config", "click Chest", "type 7 200", "click Save", "esc");
        assertEquals(200, MasterChestWorldgen.rules().distance());
        List<BlockPos> later = generate("generate 4000 0 40");
        // Every 200 block cell whose candidate lies in a new chunk and 200 from the old chests gets exactly it.
        Set<BlockPos> expected = new HashSet<>();
        // Cells 156..162 by -4..4 at spacing 200 cover the area that "generate 4000 0 40" reaches.
        for (int x = 156; x <= 162; x++) for (int z = -4; z <= 4; z++) {
            BlockPos pos = candidate(x, z, 200);
            ChunkPos chunk = new ChunkPos(ChunkPos.asLong(pos));
            // A candidate counts as fresh only if its chunk is in the new area and outside the
            // 4000..4016, 0..16 chunks generated earlier at spacing 64, which are not generated
            // again.
            boolean fresh = Math.abs(chunk.x - 4000) <= 40 && Math.abs(chunk.z) <= 40
                    && !(chunk.x >= 4000 && chunk.x <= 4016 && chunk.z >= 0 && chunk.z <= 16);
            // A fresh candidate also has to be at least 200 blocks from every chest placed before
            // the change.
            if (fresh && old.stream().allMatch(o -> o.distSqr(pos) >= 200 * 200)) expected.add(pos);
        }
        assertEquals(expected, new HashSet<>(later));
        // This keeps the set comparison from passing on an empty or trivial expectation.
        assertTrue(expected.size() > 4);
    }

    @Test
    void aCellsCandidateIsFixedInsideTheCellAndFartherThanTheSpacingFromItsNeighbours() {
        // 42 is an arbitrary seed. For each spacing, a candidate must repeat for the same input,
        // fall inside its own cell, and lie more than the spacing from the next cell's candidate
        // along x.
        for (int distance : new int[] {64, 100, 2000}) {
            int size = LegendaryPlacement.structureSpacing(distance) * 16;
            for (int cell : new int[] {-3, 0, 7}) {
                var point = LegendaryPlacement.structureCandidate(42L, cell, -cell, distance);
                assertEquals(point, LegendaryPlacement.structureCandidate(42L, cell, -cell, distance));
                assertEquals(cell, Math.floorDiv(point.x(), size));
                assertEquals(-cell, Math.floorDiv(point.z(), size));
                assertTrue(LegendaryPlacement.structureCandidate(42L, cell + 1, -cell, distance).x() - point.x() > distance);
            }
        }
    }

    @Test
    void placementAndStructureAgreeOnTheChunkAndTheLocatePoint() {
        ServerLevel level = Host.player().serverLevel();
        // The structure set registered under the chest id gives the placement that vanilla uses
        // for locate and structure-chunk checks.
        var placement = level.registryAccess().registryOrThrow(Registries.STRUCTURE_SET).get(MasterChestWorldgen.ID).placement();
        List<BlockPos> placed = generate("generate 5008 8 8");
        Set<Long> chunks = new HashSet<>();
        for (BlockPos pos : placed) {
            chunks.add(ChunkPos.asLong(pos));
            // The locate point is the chest's own x and z, at y 0.
            assertEquals(new BlockPos(pos.getX(), 0, pos.getZ()), placement.getLocatePos(new ChunkPos(ChunkPos.asLong(pos))));
        }
        // Across the 17 by 17 chunks just generated, a chunk is a structure chunk exactly when a
        // chest was placed in it.
        for (int x = 5000; x <= 5016; x++) for (int z = 0; z <= 16; z++) {
            assertEquals(chunks.contains(ChunkPos.asLong(x, z)), placement.isStructureChunk(level.getChunkSource().getGeneratorState(), x, z));
        }
    }

    @Test
    void theHistoryCountsNaturalSitesPerDimensionAndIsRebuiltWhenTheSpacingChanges() throws Exception {
        BlockPos natural = generate("generate 6008 8 8").get(0);
        // A chest spawned by command while facing north at z 2000 lands at z 1998 and is not
        // natural.
        run("tick 1", "tp 96000 64 2000 north", "/cr spawnmasterchest");
        BlockPos placed = new BlockPos(96000, 64, 1998);
        assertFalse(site(placed).natural());
        BlockPos remembered = new BlockPos(96000, 64, 4000);
        MasterChestWorldgen.remember(OVERWORLD, remembered);
        // 63 blocks is refused and 64 allowed, so exactly the spacing is enough. Each dimension
        // keeps its own history.
        assertFalse(MasterChestWorldgen.allowed(OVERWORLD, remembered.offset(63, 0, 0)));
        assertTrue(MasterChestWorldgen.allowed(OVERWORLD, remembered.offset(64, 0, 0)));
        assertTrue(MasterChestWorldgen.allowed("minecraft:the_nether", remembered));
        // After the spacing becomes 100, the generated natural chest blocks 99 blocks away. The
        // remembered point, which has no chest, no longer blocks, and the spawned chest never
        // counted.
        configure("\"minimumSpacing\": 64", "\"minimumSpacing\": 100");
        assertFalse(MasterChestWorldgen.allowed(OVERWORLD, natural.offset(99, 0, 0)));
        assertTrue(MasterChestWorldgen.allowed(OVERWORLD, remembered.offset(10, 0, 0)));
        assertTrue(MasterChestWorldgen.allowed(OVERWORLD, placed));
    }
}
