/*
 * Tests how ticket stacks are added to loot rolls. Rules are written through the configuration
 * manager at its current revision, and the output of "loot <table>" is filtered down to ticket
 * lines. The tests cover group rules, the global and vanilla switches, per-table rules that
 * override their group, nested tables counting once, and how TicketCatalog maps a table id to a
 * group.
 */
package br.com.aldelio.roulette.ticket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.aldelio.roulette.HostTest;
import br.com.aldelio.roulette.RouletteMod;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TicketLootTest extends HostTest {
    static final String DUNGEON = "minecraft:chests/simple_dungeon";

    static TicketConfigManager config() {
        return RouletteMod.tickets().configuration();
    }

    static void rule(String key, boolean enabled, double chance, int minimum, int maximum) throws IOException {
        config().loot(config().revision(), key, new TicketSettings.LootRule(enabled, chance, minimum, maximum));
    }

    static void flag(String field, boolean value) throws IOException {
        config().patch(config().revision(), field, Boolean.toString(value));
    }

    /** The ticket stacks of one roll, e.g. ["x2"]. */
    static List<String> tickets(String table) {
        // Keeps only the count suffix, e.g. "[loot] rasgoroulette:ticket x2" gives "x2".
        return run("loot " + table).lines().filter(line -> line.startsWith("[loot] rasgoroulette:ticket "))
                .map(line -> line.substring(line.lastIndexOf(' ') + 1)).toList();
    }

    @BeforeEach
    void defaults() throws IOException {
        // Restoring the defaults first keeps one test's rules from leaking into the next.
        config().save(config().revision(), TicketSettings.defaults());
    }

    @Test
    void aChestRollAddsTicketsAsItsGroupRuleSays() throws IOException {
        rule("vanilla.dungeon", true, 1, 2, 4);
        for (int i = 0; i < 5; i++) {
            List<String> tickets = tickets(DUNGEON);
            assertEquals(1, tickets.size(), tickets.toString());
            // With chance 1 and a range of 2..4, each roll has exactly one stack of 2, 3 or 4.
            assertTrue(tickets.get(0).matches("x[234]"), tickets.toString());
        }
        rule("vanilla.dungeon", true, 0, 1, 1);
        for (int i = 0; i < 5; i++) assertEquals(List.of(), tickets(DUNGEON));
    }

    @Test
    void switchesAndOverridesDecideAndNonChestTablesNeverGetOne() throws IOException {
        rule("vanilla.dungeon", true, 1, 1, 1);
        flag("lootEnabled", false);
        assertEquals(List.of(), tickets(DUNGEON));
        flag("lootEnabled", true);
        flag("vanillaEnabled", false);
        assertEquals(List.of(), tickets(DUNGEON));
        flag("vanillaEnabled", true);
        rule("vanilla.dungeon", false, 1, 1, 1);
        assertEquals(List.of(), tickets(DUNGEON));
        rule("vanilla.dungeon", true, 1, 1, 1);
        // A rule keyed by the table id with chance 0 wins over its group's chance 1.
        rule(DUNGEON, true, 0, 1, 1);
        assertEquals(List.of(), tickets(DUNGEON));
        rule("vanilla.village", true, 0, 1, 1);
        // The village group is at zero, but the armorer table's own rule gives exactly x3.
        rule("minecraft:chests/village/village_armorer", true, 1, 3, 3);
        assertEquals(List.of("x3"), tickets("minecraft:chests/village/village_armorer"));
        // Even with every base group certain, an entity table never gets a ticket.
        for (String group : TicketSettings.BASE.keySet()) rule(group, true, 1, 1, 1);
        assertEquals(List.of(), tickets("minecraft:entities/zombie"));
    }

    @Test
    void aNestedTableIsCountedOnceInsideTheOuterRoll() throws IOException {
        rule("vanilla.dungeon", true, 1, 1, 1);
        // The outer table's group decides. With vanilla.other at zero no ticket appears, even
        // though the dungeon rule is certain. At chance 1 exactly one x1 stack appears, so nested
        // rolls add none of their own.
        rule("vanilla.other", true, 0, 1, 1);
        String loot = run("loot minecraft:chests/trial_chambers/reward");
        assertTrue(loot.contains("[loot] minecraft:") && !loot.contains("rasgoroulette:ticket"), loot);
        rule("vanilla.other", true, 1, 1, 1);
        assertEquals(List.of("x1"), tickets("minecraft:chests/trial_chambers/reward"));
    }

    static String group(String id, String... yungs) {
        // A mod id given here counts as installed at version "4.0". Without one, no mod is
        // installed.
        return TicketCatalog.group(ResourceLocation.parse(id), yungs.length == 0 ? Map.of() : Map.of(yungs[0], "4.0"));
    }

    @Test
    void tablesGetTheirGroupFromTheirId() {
        assertEquals("vanilla.dungeon", group(DUNGEON));
        assertEquals("vanilla.village", group("minecraft:chests/village/village_armorer"));
        assertEquals("vanilla.other", group("minecraft:chests/buried_treasure"));
        assertNull(group("minecraft:chests/jungle_temple_dispenser"));
        assertNull(group("minecraft:entities/zombie"));
        // A Better Dungeons table has no group unless that mod is listed as installed.
        assertNull(group("betterdungeons:small_dungeon/chests/loot_piles"));
        assertEquals("yungs.betterdungeons", group("betterdungeons:small_dungeon/chests/loot_piles", "betterdungeons"));
        var tables = RouletteMod.tickets().catalog().tables().keySet();
        assertTrue(tables.containsAll(List.of(DUNGEON, "minecraft:chests/trial_chambers/reward")), tables.toString());
        // The catalog holds chest tables only, so the dispenser, archaeology and entity tables are
        // absent.
        for (String id : List.of("chests/jungle_temple_dispenser", "archaeology/desert_pyramid", "entities/zombie"))
            assertFalse(tables.contains("minecraft:" + id), id);
    }
}
