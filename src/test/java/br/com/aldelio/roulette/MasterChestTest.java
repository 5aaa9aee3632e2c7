/*
 * Drives the everyday Master Chest flow on a booted host: giving keys and chests, spawning and
 * removing chests, a full opening through cinematic, reel and delivery, each refusal message, and
 * the test roll with resume. Sessions are shortened once through the config manager. Before each
 * test the player is opped, switched to survival, and left with empty inventory slots and no
 * pending list. Chests are placed at x positions far apart so the tests do not meet, and journal
 * entries are found by chest id.
 */
package br.com.aldelio.roulette;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.aldelio.roulette.legendary.LegendaryConfigManager;
import br.com.aldelio.roulette.legendary.MasterChestBlockEntity;
import br.com.aldelio.roulette.server.RouletteService;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MasterChestTest extends HostTest {
    @BeforeAll
    static void shortSessions() throws Exception {
        LegendaryConfigManager config = RouletteMod.legendary().configuration();
        // Each patch passes the current revision; it is read again before the second patch because
        // the first one changes it.
        config.patch(config.revision(), "cinematicMillis", "1000");
        config.patch(config.revision(), "rouletteMillis", "1000");
    }

    @BeforeEach
    void reset() {
        run("op", "survival");
        // Slots 0 to 35 are the hotbar and main inventory; armor and offhand are left as they are.
        for (int slot = 0; slot < 36; slot++) Host.player().getInventory().setItem(slot, ItemStack.EMPTY);
        // Removing the list resets the pending count to zero for this player.
        RouletteService.state(Host.player()).remove("pending");
    }

    static UUID chest(int x, int z) {
        return ((MasterChestBlockEntity) Host.player().serverLevel().getBlockEntity(new BlockPos(x, 64, z))).id();
    }

    static CompoundTag session(UUID chest) {
        // Takes the first journal snapshot for this chest and throws if there is none; a chest
        // opened twice would match only its earliest entry here.
        return RouletteMod.legendary().journal().snapshots().stream()
                .filter(s -> s.getUUID("chest").equals(chest)).findFirst().orElseThrow();
    }

    @Test
    void keysAndChestsArriveThroughThePendingListUnlessItIsFull() {
        String given = run("/cr givekey Dev 2", "/cr givemasterchest @s", "inv");
        assertTrue(given.contains("[chat] Gave 2 to each player.") && given.contains("rasgoroulette:master_key 2")
                && given.contains("rasgoroulette:master_chest 1"), given);
        ListTag full = new ListTag();
        for (int i = 0; i < 64; i++) {
            CompoundTag entry = new CompoundTag();
            // notBefore at the largest long means these entries never come due, so claims cannot
            // drain them during the test.
            entry.putLong("notBefore", Long.MAX_VALUE);
            full.add(entry);
        }
        RouletteService.state(Host.player()).put("pending", full);
        // 64 entries is the cap: one more key is refused and the count stays at 64.
        assertTrue(run("/cr givekey Dev").contains("[fail] Too many pending prizes."));
        assertEquals(64, RouletteService.pendingCount(Host.player()));
        // Without operator rights both give commands fail.
        assertTrue(run("deop", "/cr givekey Dev", "/cr givemasterchest Dev").contains("[fail]"));
    }

    @Test
    void spawnPlacesAChestInFrontOfThePlayerAndRemoveTakesTheNearest() {
        String spawned = run("tp 1000 64 0 east", "/cr spawnmasterchest", "block 1002 64 0");
        assertTrue(spawned.contains("[chat] Master Chest placed.")
                && spawned.contains("[block] 1002 64 0 rasgoroulette:master_chest")
                && spawned.contains("natural:0b") && spawned.contains("chestUUID"), spawned);
        String removed = run("/cr removenearestmasterchest", "block 1002 64 0", "/cr removenearestmasterchest");
        assertTrue(removed.contains("[chat] Master Chest removed.") && removed.contains("1002 64 0 minecraft:air")
                && removed.contains("[fail] No Master Chest found."), removed);
        // With both the spot and the block above it filled, the spawn finds no room.
        run("setblock 1002 64 0 minecraft:stone", "setblock 1002 65 0 minecraft:stone");
        assertTrue(run("/cr spawnmasterchest").contains("[fail] There is no room for a Master Chest here."));
    }

    @Test
    void aKeyOpensTheChestPlaysTheOpeningAndTheReelAndDeliversTheWinner() {
        run("tp 2000 64 0 south", "/cr givekey Dev", "/cr spawnmasterchest");
        UUID chest = chest(2000, 2);
        String opening = run("useblock 2000 64 2", "inv", "tick 2", "screen");
        // Opening consumes the only key, so the inventory is empty; the cinematic shows one of
        // three phase texts.
        assertTrue(opening.contains("[inv] empty") && opening.contains("open MasterChestCinematicScreen")
                && opening.matches("(?s).*\\[text] (Awakening|Rising|Charging)\\.\\.\\..*"), opening);
        assertEquals("COMMITTED", session(chest).getString("state"));
        // The player state records the debit under the transaction id of the chest's journal
        // entry.
        assertTrue(RouletteService.state(Host.player()).getString("legendaryDebit").equals(
                session(chest).getUUID("transaction").toString()));
        String reel = run("wait 1500", "screen", "click Skip", "screen");
        assertTrue(reel.contains("open LegendaryRouletteScreen") && reel.contains("[text] 6 possible legendaries")
                && reel.contains("[text] You won: "), reel);
        String done = run("wait 1900", "party", "block 2000 64 2");
        assertTrue(done.contains("from a Master Chest!") && done.contains("2000 64 2 minecraft:air"), done);
        // The species is read from the journal with its "cobblemon:" namespace stripped, so the
        // party line proves the journaled winner is the one delivered, at level 70.
        String species = session(chest).getString("species").substring("cobblemon:".length());
        assertTrue(done.contains(" " + species + " level=70 "), done);
        assertEquals("COMPLETED", session(chest).getString("state"));
        assertTrue(RouletteMod.legendary().worldData().site(chest).used());
    }

    @Test
    void openingIsRefusedWithItsMessage() throws Exception {
        run("tp 3000 64 0 south", "/cr spawnmasterchest", "tp 3004 64 0 south", "/cr spawnmasterchest",
                "tp 3008 64 0 south", "/cr spawnmasterchest");
        assertTrue(run("useblock 3000 64 2").contains("[chat] You need a Master Key."));
        // From z = 20 the player is 18 blocks from the chest, past the allowed reach.
        assertTrue(run("tp 3000 64 20", "useblock 3000 64 2").contains("[chat] You are too far from the chest."));
        Path file = world.resolveSibling("config").resolve("rasgoroulette").resolve("legendary.json");
        String settings = Files.readString(file);
        // Depends on the exact spacing "name": true in the file; if the text differs, the replace
        // changes nothing and the assertion below fails.
        Files.writeString(file, settings.replace("\"legendaryEnabled\": true", "\"legendaryEnabled\": false")
                .replace("\"mythicalEnabled\": true", "\"mythicalEnabled\": false"));
        assertTrue(run("/cr reload", "tp 3008 64 0", "useblock 3008 64 2").contains("[chat] No legendary species is eligible."));
        Files.writeString(file, settings);
        run("/cr reload", "/cr givekey Dev 2", "tp 3004 64 0");
        // Marks the site used directly, so only the used-chest refusal can apply.
        RouletteMod.legendary().worldData().used(chest(3004, 2));
        assertTrue(run("useblock 3004 64 2").contains("[chat] This Master Chest has already been used."));
        run("useblock 3008 64 2");
        // The session just opened on the 3008 chest blocks opening a second chest.
        assertTrue(run("useblock 3000 64 2").contains("[chat] You already have an open Master Chest session."));
        CompoundTag mine = session(chest(3008, 2)), theirs = mine.copy();
        // A copy with a random owner under the same transaction makes the chest look taken by
        // someone else.
        theirs.putUUID("owner", UUID.randomUUID());
        RouletteMod.legendary().journal().put(theirs);
        assertTrue(run("useblock 3008 64 2").contains("[chat] Someone else is opening this chest."));
        // Putting the original entry back lets the session end normally; one of the two keys is
        // left.
        RouletteMod.legendary().journal().put(mine);
        assertTrue(run("wait 2500", "inv").contains("rasgoroulette:master_key 1"));
    }

    @Test
    void testRollOpensAChestAheadAndResumeShowsTheOpeningTheReelOrTheResult() {
        // Clearing the last view means resume has nothing to show before a roll.
        RouletteService.state(Host.player()).remove("legendaryLastView");
        String refused = run("tp 4000 64 0 south", "/cr resume", "/cr testlegendaryroll Dev", "block 4000 64 2");
        assertTrue(refused.contains("[fail] There is no Master Chest session to resume.")
                && refused.contains("[fail] You need a Master Key.") && refused.contains("4000 64 2 minecraft:air"), refused);
        assertTrue(run("/cr givekey Dev", "/cr testlegendaryroll Dev", "tick 2", "esc", "/cr resume", "tick 2")
                .contains("open MasterChestCinematicScreen"));
        assertTrue(run("wait 1100", "esc", "/cr resume", "tick 2").contains("open LegendaryRouletteScreen"));
        String result = run("wait 1900", "esc", "/cr resume", "tick 2", "screen", "esc");
        // After the reel, resume shows the result with Reveal already disabled.
        assertTrue(result.contains("\"Reveal\" active=false") && result.contains("[text] You won: "), result);
        // 2304 stone is 36 stacks of 64, filling every slot, so the new key can only wait in the
        // pending list until slot 7 is freed.
        run("give minecraft:stone 2304", "/cr givekey Dev");
        Host.player().getInventory().setItem(7, ItemStack.EMPTY);
        assertTrue(run("/cr claim", "inv").contains("7 rasgoroulette:master_key 1"));
    }
}
