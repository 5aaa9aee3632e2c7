/*
 * Starts the host once with a temporary data pack of one-item loot tables and a Loot Integrations
 * file. It then checks how the ticket catalog groups those tables and how loot rules put tickets
 * into rolled loot. Files go into the shared pack directory through write and table, and tables
 * added after start appear only after a reload.
 */
package br.com.aldelio.roulette.ticket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.aldelio.roulette.HostTest;
import br.com.aldelio.roulette.RouletteMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Loot Integrations and YUNG's installed, with a data pack of their tables. */
class TicketPackTest extends HostTest {
    /**
     * Set once in boot; the host reads it as a data pack.
     */
    static Path pack;

    static void write(String path, String json) throws IOException {
        // Parent folders are made first because Files.writeString does not create them.
        Files.createDirectories(pack.resolve(path).getParent());
        Files.writeString(pack.resolve(path), json);
    }

    /** A one-item table at data/NS/loot_table/PATH.json; a chest table when chest. */
    static void table(String id, boolean chest, String item) throws IOException {
        // The colon becomes the loot_table folder, so "somemod:chests/crate" is written to
        // data/somemod/loot_table/chests/crate.json with one pool of one roll and one item entry.
        write("data/" + id.replace(":", "/loot_table/") + ".json", "{" + (chest ? "\"type\": \"minecraft:chest\", " : "")
                + "\"pools\": [{\"rolls\": 1, \"entries\": [{\"type\": \"minecraft:item\", \"name\": \"" + item + "\"}]}]}");
    }

    @BeforeAll
    static void boot() throws IOException {
        pack = Files.createTempDirectory("pack");
        write("data/lootintegrations/loot/dungeon.json",
                "{\"loot_table\": \"minecraft:chests/simple_dungeon\", \"integrated_loot_tables\": {\"somemod:chests/crate\": {}}}");
        table("somemod:chests/crate", true, "minecraft:stick");
        table("somemod:chests/ticket_box", true, "rasgoroulette:ticket");
        table("somemod:chests/trap_dispenser", true, "minecraft:stick");
        table("somemod:archaeology/dig", false, "minecraft:stick");
        table("somemod:gameplay/bag", false, "minecraft:stick");
        table("betterdungeons:small_dungeon/chests/loot_piles", true, "minecraft:stick");
        // Must follow all the writes so the host finds the tables at start.
        start("--mod", "lootintegrations=2.0", "--mod", "betterdungeons=4.0", "--datapack", pack.toString());
    }

    /**
     * Passes the configuration's current revision with an enabled rule for a group or one table;
     * chance 1 forces a ticket, 0 forbids it.
     */
    static void rule(String key, double chance) throws IOException {
        var config = RouletteMod.tickets().configuration();
        config.loot(config.revision(), key, new TicketSettings.LootRule(true, chance, 1, 1));
    }

    @Test
    void anIntegratedTableTakesTheMappedCategory() throws IOException {
        assertEquals("vanilla.dungeon", RouletteMod.tickets().catalog().tables().get("somemod:chests/crate").group());
        rule("vanilla.dungeon", 1);
        assertTrue(run("loot somemod:chests/crate").contains("[loot] rasgoroulette:ticket x1"));
        rule("vanilla.dungeon", 0);
        assertFalse(run("loot somemod:chests/crate").contains("rasgoroulette:ticket"));
    }

    @Test
    void optionalTablesAreGroupedAndDispenserAndArchaeologyTablesLeftOut() throws IOException {
        var tables = RouletteMod.tickets().catalog().tables();
        assertEquals("yungs.betterdungeons", tables.get("betterdungeons:small_dungeon/chests/loot_piles").group());
        assertEquals("", tables.get("somemod:gameplay/bag").group());
        assertFalse(tables.containsKey("somemod:chests/trap_dispenser") || tables.containsKey("somemod:archaeology/dig"));
        rule("somemod:chests/ticket_box", 1);
        String loot = run("loot somemod:chests/ticket_box");
        // Since this table already rolls a ticket, the output must be exactly that one line, with
        // no second ticket from the rule.
        assertEquals(List.of("[loot] rasgoroulette:ticket x1"), loot.lines().toList());
    }

    @Test
    void aReloadRebuildsTheCatalog() throws IOException {
        assertFalse(RouletteMod.tickets().catalog().tables().containsKey("somemod:chests/late"));
        table("somemod:chests/late", true, "minecraft:stick");
        // The new file sits in the already-loaded pack, so only this reload lets the catalog see
        // it.
        run("reload");
        assertTrue(RouletteMod.tickets().catalog().tables().containsKey("somemod:chests/late"));
    }
}
