/*
 * Tests the ticket admin screens and the tickets.json rules behind them. Before each test the
 * screen is closed and the defaults are saved at the current revision, so no test sees another's
 * changes. Screen edits, direct manager calls and hand-edited files are checked against what
 * dungeon loot rolls and cleric offers produce, and against the parsed file. Every manager write
 * passes the current revision, the same check that refuses stale screen edits.
 */
package br.com.aldelio.roulette.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.aldelio.roulette.HostTest;
import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.ticket.TicketConfigManager;
import br.com.aldelio.roulette.ticket.TicketSettings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TicketAdminTest extends HostTest {
    static Path file() {
        return world.resolveSibling("config").resolve("rasgoroulette").resolve("tickets.json");
    }

    static TicketSettings saved() throws Exception {
        return TicketConfigManager.parse(JsonParser.parseString(Files.readString(file())).getAsJsonObject());
    }

    static TicketConfigManager config() {
        return RouletteMod.tickets().configuration();
    }

    @BeforeEach
    void defaults() throws Exception {
        run("esc", "wait 160");
        // Passing the live revision makes this reset pass the stale check.
        config().save(config().revision(), TicketSettings.defaults());
    }

    static void setChances(String percent) {
        // Sets field 2 (the chance) of both the dungeon loot rule and the cleric trade rule to the
        // given percent, saving each one before going on.
        run("/cr ticketconfig", "click Loot", "type 4 dungeon", "click Edit", "type 2 " + percent, "click Save", "wait 160",
                "click Trades", "type 4 cleric", "click Edit", "type 2 " + percent, "click Save", "wait 160", "esc");
    }

    @Test
    void theScreensSetTheRulesThatTheNextRollsUse() throws Exception {
        assertTrue(run("deop", "/cr ticketconfig").contains("[fail]"));
        String shown = run("op", "/cr ticketconfig", "screen");
        // No optional mod is installed in the host, so YUNG's entry shows as not installed.
        assertTrue(shown.contains("\"Optional mods: 0 installed\""), shown);
        assertTrue(run("click Optional mods", "screen").contains("YUNG's Better Dungeons · not installed"));
        // After the two On clicks, both loot and vanilla loot are saved off, and the lines after
        // this switch them back on.
        assertTrue(run("esc", "click On", "wait 160", "click On", "screen").contains("\"Off\" active=true"));
        assertFalse(saved().lootEnabled() || saved().vanillaEnabled());
        run("wait 160", "click Off", "wait 160", "click Off", "wait 160", "esc");
        setChances("100");
        // At 100 the dungeon roll always holds a ticket, and a level 4 cleric offers one for 16
        // emeralds with 3 uses.
        assertTrue(run("loot minecraft:chests/simple_dungeon").contains("[loot] rasgoroulette:ticket x1"));
        assertTrue(run("villager minecraft:cleric 4").contains("[offer] minecraft:emerald x16 -> rasgoroulette:ticket x1 uses 0/3"));
        setChances("0");
        assertFalse(run("loot minecraft:chests/simple_dungeon").contains("rasgoroulette:ticket"));
        assertFalse(run("villager minecraft:cleric 4").contains("rasgoroulette:ticket"));
    }

    @Test
    void badAndStaleChangesAreRefusedResetsRestoreAndOpenScreensRefresh() throws Exception {
        run("/cr ticketconfig", "click Loot", "click Add loot table", "type 0 minecraft:chests/nope");
        assertTrue(run("click Save", "screen").contains("Unknown loot table: minecraft:chests/nope."));
        // Field 2 holding "abc" is refused before any save.
        assertTrue(run("type 2 abc", "click Save", "screen").contains("Enter valid numbers."));
        run("esc", "type 4 dungeon", "click Edit", "type 2 50");
        // A change made outside the screen advances the revision, so the screen's pending edit is
        // then refused as stale.
        config().patch(config().revision(), "yungsEnabled", "false");
        assertTrue(run("wait 160", "click Save", "screen").contains("The settings changed meanwhile."));
        // Both rules are set away from their defaults, so the Reset clicks below have something to
        // undo.
        config().loot(config().revision(), "vanilla.dungeon", new TicketSettings.LootRule(true, .5, 1, 1));
        config().trade(config().revision(), "minecraft:cleric", new TicketSettings.TradeRule(true, 9, .5, 1, 3, 2));
        run("esc", "esc", "/cr ticketconfig", "click Loot", "type 4 dungeon", "click Edit", "wait 160", "click Reset",
                "click Trades", "type 4 cleric", "click Edit", "wait 160", "click Reset");
        // Reset gives the dungeon rule back its BASE value and the cleric rule its default.
        assertEquals(TicketSettings.BASE.get("vanilla.dungeon"), saved().structures().get("vanilla.dungeon"));
        assertEquals(TicketSettings.defaults().professions().get("minecraft:cleric"), saved().professions().get("minecraft:cleric"));
        JsonObject edited = JsonParser.parseString(Files.readString(file())).getAsJsonObject();
        // The file is changed by hand to 33 emeralds, and a console reload must refresh the open
        // screen and warn that someone else changed it.
        edited.getAsJsonObject("professions").getAsJsonObject("minecraft:cleric").addProperty("emeralds", 33);
        Files.writeString(file(), edited.toString());
        String refreshed = run("console /cr reload", "screen");
        assertTrue(refreshed.contains("33 emeralds") && refreshed.contains("Another operator changed the settings."), refreshed);
        run("esc");
    }

    static JsonObject dungeon(JsonObject json) {
        return json.getAsJsonObject("structures").getAsJsonObject("vanilla.dungeon");
    }

    static void refused(String message, Consumer<JsonObject> edit) {
        // Starts from valid defaults, serialized with the same Gson instance the config uses, so
        // only the one edit is wrong.
        JsonObject json = RouletteConfig.JSON.toJsonTree(TicketSettings.defaults()).getAsJsonObject();
        edit.accept(json);
        // Gson wraps what a record's constructor throws.
        Throwable error = assertThrows(RuntimeException.class, () -> TicketConfigManager.parse(json));
        // The message is a translation key starting with "@". It is taken from the cause when Gson
        // wrapped the error.
        assertEquals(message, (error.getCause() != null ? error.getCause() : error).getMessage());
    }

    @Test
    void settingsAreValidated() throws Exception {
        refused("@ticket.error.setting", json -> json.addProperty("lootEnabled", "yes"));
        // Dropping a group changes the map's size, which is refused.
        refused("@error.size", json -> json.getAsJsonObject("structures").remove("vanilla.dungeon"));
        refused("@ticket.error.chance", json -> dungeon(json).addProperty("chance", 1.5));
        refused("@ticket.error.amount", json -> dungeon(json).addProperty("minimum", 2));
        refused("@ticket.error.trade", json -> json.getAsJsonObject("professions").getAsJsonObject("minecraft:cleric").addProperty("minimumLevel", 6));
        // patch validates too: "1" is not a valid boolean setting.
        assertEquals("@ticket.error.setting", assertThrows(IllegalArgumentException.class,
                () -> config().patch(config().revision(), "lootEnabled", "1")).getMessage());
        JsonObject json = RouletteConfig.JSON.toJsonTree(TicketSettings.defaults()).getAsJsonObject();
        // An entry for an unknown table is dropped on reload rather than refusing the file. The
        // valid tradingEnabled change is kept.
        json.getAsJsonObject("tables").add("minecraft:chests/gone", dungeon(json));
        json.addProperty("tradingEnabled", false);
        Files.writeString(file(), json.toString());
        run("console /cr reload");
        assertFalse(saved().tradingEnabled());
        assertTrue(saved().tables().isEmpty());
    }
}
