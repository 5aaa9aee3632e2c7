/*
 * Runs end-to-end checks of Master Chest safety against a booted host server: capture mode (the
 * winner released into the world instead of the party), recovery of journal states after a
 * simulated crash, the player-file debit marker, the journal's own write and schema rules, and who
 * may break a chest. The helpers share the static world path and host from HostTest. They edit
 * legendary.json through settings, place and open chests at (x, 64, 2), and read session entries
 * from the mod's journal. crash rewrites the journal and player file on disk between a shutdown
 * and a boot. Tests that change settings set them back at the end, because the config file
 * outlives each test.
 */
package br.com.aldelio.roulette;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.aldelio.roulette.legendary.LegendarySessionJournal;
import br.com.aldelio.roulette.legendary.MasterChestBlockEntity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Capture mode, crash safety (journal and debit marker) and breaking of the Master Chest. */
class MasterChestSafetyTest extends HostTest {
    @BeforeAll
    static void shortDurations() throws IOException {
        // A second for the cinematic and a second for the reel, so a wait of 3000 ms covers a
        // whole session in every test below.
        settings("cinematicMillis", "1000", "rouletteMillis", "1000");
    }

    /** Sets fields of legendary.json (name, JSON value, ...) and reloads it. */
    static void settings(String... pairs) throws IOException {
        // The config folder sits beside the world folder, not inside it.
        Path file = world.resolveSibling("config/rasgoroulette/legendary.json");
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        // Pairs are read two at a time, name then JSON text, so "true" is stored as a boolean and
        // "1000" as a number; an odd count of arguments fails on the missing value.
        for (int i = 0; i < pairs.length; i += 2) json.add(pairs[i], JsonParser.parseString(pairs[i + 1]));
        Files.writeString(file, json.toString());
        // The reload reply must mention "reloaded", so a file the mod rejects fails here rather
        // than in a later assertion.
        assertTrue(run("/cr reload").contains("reloaded"));
    }

    /** Gives a key and places a chest at (x, 64, 2), the player two blocks north of it. */
    static void place(int x) {
        // The two ticks let the key given through the pending list reach the inventory before the
        // chest is spawned. Facing south from z = 0 puts the chest at z = 2.
        assertTrue(run("/cr givekey Dev", "tick 2", "tp " + x + " 64 0 south", "/cr spawnmasterchest").contains("placed"));
    }

    static MasterChestBlockEntity chest(int x) {
        // Cast fails if another block entity stands at the spot; a missing one yields null, which
        // fails at the caller's first method call.
        return (MasterChestBlockEntity) Host.server().overworld().getBlockEntity(new BlockPos(x, 64, 2));
    }

    /** Opens the chest at (x, 64, 2); returns its session. */
    static UUID open(int x) {
        String used = run("useblock " + x + " 64 2");
        // The useblock output is the failure message, so a refusal text shows up when no session
        // starts.
        assertTrue(chest(x).session() != null, used);
        return chest(x).session();
    }

    static CompoundTag session(UUID tx) {
        // The journal is keyed by transaction id, not by chest.
        return RouletteMod.legendary().journal().get(tx);
    }

    static long party() {
        // Counts only lines with a slot number, so "[party] empty" counts as zero.
        return run("party").lines().filter(line -> line.matches("\\[party] \\d.*")).count();
    }

    static Path playerFile() {
        return world.resolve("playerdata/" + Host.PLAYER_ID + ".dat");
    }

    /** Stops the host and boots it again as a crash would leave the disk: the journal holds entry, the player file saved. */
    static void crash(CompoundTag entry, byte[] saved) throws IOException {
        // Shutdown comes first, so the host's own final save cannot overwrite the edited journal
        // and player file.
        Host.shutdown();
        Path file = world.resolve("rasgoroulette/legendary-sessions.dat");
        CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
        ListTag sessions = root.getList("sessions", Tag.TAG_COMPOUND);
        // Replaces the live entry for this transaction; if none matches, the entry is simply
        // appended.
        sessions.removeIf(tag -> ((CompoundTag) tag).getUUID("transaction").equals(entry.getUUID("transaction")));
        sessions.add(entry);
        NbtIo.writeCompressed(root, file);
        // A null saved leaves the player file exactly as the shutdown wrote it.
        if (saved != null) Files.write(playerFile(), saved);
        Host.boot(world);
    }

    @Test
    void captureModeWaitsForAFreeSpotThenReleasesTheWinnerBesideTheChest() throws IOException {
        settings("spawnInWorld", "true", "removeAfterUse", "false");
        place(40);
        // Stone in the four blocks above the chest leaves no free spot, so the release must wait.
        for (int y = 65; y <= 68; y++) run("setblock 40 " + y + " 2 minecraft:stone");
        long before = party();
        UUID tx = open(40);
        assertTrue(run("wait 3000").contains("[chat] The legendary Pokémon will appear once the chest's area is loaded."));
        // While it waits the session stays COMMITTED: the key is spent but nothing has been
        // delivered yet.
        assertEquals("COMMITTED", session(tx).getString("state"));
        for (int y = 65; y <= 68; y++) run("break 40 " + y + " 2");
        String released = run("wait 1100", "entities");
        // Once the stone is gone, the winner appears on the first free block above the chest, at y
        // 65.
        assertTrue(released.contains("released a wild") && released.contains("at 40, 65, 2 in minecraft:overworld!"), released);
        assertTrue(released.matches("(?s).*\\[entity] cobblemon:pokemon \\S+ 40.50 65.05 2.50 persistent name.*"), released);
        assertEquals("COMPLETED", session(tx).getString("state"));
        // Capture mode puts nothing in the party, and with removeAfterUse off the chest stays in
        // place, marked spent.
        assertEquals(before, party());
        assertTrue(chest(40).spent());
        settings("spawnInWorld", "false", "removeAfterUse", "true");
    }

    @Test
    void aWildPokemonWhoseSpawnWasNotJournaledCompleteIsProtectedUntilTheSessionEnds() throws IOException {
        settings("spawnInWorld", "true");
        place(50);
        UUID tx = open(50);
        CompoundTag spawning = session(tx);
        String spawned = run("wait 3000", "entities");
        String line = spawned.lines().filter(l -> l.startsWith("[entity] cobblemon:pokemon") && l.contains("50.50 64.05 2.50")).findFirst().orElseThrow();
        // Before the crash the spawned Pokémon moves freely.
        assertFalse(line.contains("noAi"), line);
        // The server died after the level save and before COMPLETED reached the journal.
        spawning.putString("state", "WORLD_SPAWNING");
        // Field 2 of an entity line is its UUID: "[entity]", the type, then the id.
        spawning.putUUID("worldEntity", UUID.fromString(line.split(" ")[2]));
        spawning.putLong("spawnPosition", new BlockPos(50, 64, 2).asLong());
        crash(spawning, null);
        String held = run("tick 1", "entities");
        // After boot the same entity is frozen and invulnerable, because the journal says its
        // spawn never completed.
        assertTrue(held.contains(line.split(" ")[2] + " 50.50 64.05 2.50 noAi invulnerable noGravity noPhysics persistent"), held);
        String after = run("tick 20", "entities");
        assertTrue(after.contains("released a wild"), after);
        // Exactly one line with that UUID: recovery releases the existing entity and spawns no
        // second one.
        assertEquals(1, after.lines().filter(l -> l.contains(line.split(" ")[2])).count(), after);
        assertFalse(after.lines().filter(l -> l.contains(line.split(" ")[2])).findFirst().orElseThrow().contains("noAi"), after);
        assertEquals("COMPLETED", session(tx).getString("state"));
        settings("spawnInWorld", "false");
    }

    @Test
    void restartAndRejoinMidSessionResumeItAndDeliverOnePokemon() throws IOException {
        place(10);
        long before = party();
        UUID tx = open(10);
        // The debit marker is in the player file on disk before the session counts as committed.
        assertEquals("COMMITTED", session(tx).getString("state"));
        // The transaction id already appears in the saved player file at COMMITTED, which is what
        // lets a crash be told apart from a debit that never happened.
        assertTrue(NbtIo.readCompressed(playerFile(), NbtAccounter.unlimitedHeap()).toString().contains(tx.toString()));
        // A restart 300 ms into the session reopens the cinematic; rejoining 1200 ms later lands
        // on the reel instead.
        assertTrue(run("wait 300", "restart", "tick 2").contains("[screen] open MasterChestCinematicScreen"));
        assertTrue(run("wait 1200", "logout", "login", "tick 2").contains("[screen] open LegendaryRouletteScreen"));
        assertTrue(run("wait 2000").contains("won"));
        assertEquals(before + 1, party());
        assertEquals("COMPLETED", session(tx).getString("state"));
        // Once COMPLETED, the stored Pokémon data is dropped from the entry.
        assertFalse(session(tx).contains("pokemon"));
        run("restart", "wait 500");
        // A further restart delivers nothing twice, and the used chest is gone.
        assertEquals(before + 1, party());
        assertTrue(run("block 10 64 2").contains("minecraft:air"));
    }

    @Test
    void aPreparedSessionIsCommittedAtLoginOnlyWhenItsDebitReachedThePlayerFile() throws IOException {
        place(20);
        // Restarting saves a player file that holds the key but no debit; its bytes stand for the
        // disk state of a crash before the debit was written.
        run("restart");
        byte[] beforeOpening = Files.readAllBytes(playerFile());
        long before = party();
        UUID tx = open(20);
        CompoundTag prepared = session(tx);
        prepared.putString("state", "PREPARED");
        // PREPARED plus a player file without the debit means the opening never took effect, so
        // boot aborts it and returns the key.
        crash(prepared, beforeOpening);
        assertEquals("ABORTED", session(tx).getString("state"));
        assertTrue(run("inv").contains("rasgoroulette:master_key 1"));
        UUID again = open(20);
        // A new opening gets a new transaction id and does not reuse the aborted one.
        assertNotEquals(tx, again);
        // Now the debit is in the player file, but COMMITTED never reached the journal.
        prepared = session(again);
        prepared.putString("state", "PREPARED");
        // This time the player file keeps the debit written at opening, so PREPARED is promoted to
        // COMMITTED and the session finishes. The party grows by one in total, since the aborted
        // attempt delivered nothing.
        crash(prepared, null);
        assertEquals("COMMITTED", session(again).getString("state"));
        assertTrue(run("wait 3000").contains("won"));
        assertEquals(before + 1, party());
        assertEquals("COMPLETED", session(again).getString("state"));
    }

    @Test
    void theJournalWritesBeforeItKeepsAndRefusesAnotherSchema(@org.junit.jupiter.api.io.TempDir Path dir) throws IOException {
        Path file = dir.resolve("sessions.dat");
        LegendarySessionJournal journal = new LegendarySessionJournal(file);
        CompoundTag entry = new CompoundTag();
        UUID tx = UUID.randomUUID();
        entry.putUUID("transaction", tx);
        entry.putString("state", "PREPARED");
        journal.put(entry);
        entry.putString("state", "COMMITTED");
        // Changing the entry after put does not change what get returns, so the journal holds a
        // copy of its own.
        assertEquals("PREPARED", journal.get(tx).getString("state"));
        journal.put(entry);
        LegendarySessionJournal read = new LegendarySessionJournal(file);
        // A fresh journal on the same file sees the second put, so each put reaches the disk.
        read.load();
        assertEquals("COMMITTED", read.get(tx).getString("state"));
        CompoundTag root = new CompoundTag();
        root.putInt("schema", 2);
        NbtIo.writeCompressed(root, file);
        // Loading a file with schema 2 must throw rather than read or overwrite it.
        assertThrows(IOException.class, () -> new LegendarySessionJournal(file).load());
    }

    @Test
    void survivalPlayersBreakOnlyWhenAllowedNobodyBreaksABusyChestAndABrokenSiteIsUsed() throws IOException {
        run("survival", "tp 60 64 0 south", "/cr spawnmasterchest");
        UUID id = chest(60).id();
        // By default a survival player cannot break a chest.
        assertTrue(run("break 60 64 2").contains("break canceled"));
        settings("survivalBreak", "true");
        assertTrue(run("break 60 64 2").contains("broken"));
        // Breaking a chest marks its site as used in the world data.
        assertTrue(RouletteMod.legendary().worldData().site(id).used());
        run("creative");
        place(60);
        open(60);
        // A chest with a running session cannot be broken even in creative mode; the wait lets
        // that session finish before the setting is put back.
        assertTrue(run("break 60 64 2").contains("break canceled"));
        run("wait 3000");
        settings("survivalBreak", "false");
    }
}
