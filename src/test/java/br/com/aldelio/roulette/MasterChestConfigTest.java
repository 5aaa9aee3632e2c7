package br.com.aldelio.roulette;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.aldelio.roulette.client.LegendaryClient;
import br.com.aldelio.roulette.legendary.LegendaryConfigManager;
import br.com.aldelio.roulette.legendary.LegendarySettings;
import br.com.aldelio.roulette.legendary.LegendaryVisualSettings;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class MasterChestConfigTest extends HostTest {
    static Path file(String name) {
        return world.resolveSibling("config").resolve("rasgoroulette").resolve(name);
    }

    static LegendarySettings settings() {
        return RouletteMod.legendary().settings();
    }

    static long revision() {
        return RouletteMod.legendary().configuration().revision();
    }

    @Test
    void theAdminScreenSavesFieldsAndSpeciesRebuildsThePoolAndSendsTheVisualFlags() {
        assertTrue(run("deop", "/cr config").contains("[fail]"));
        String saved = run("op", "/cr config", "click Key", "type 7 7", "click Save", "screen");
        assertTrue(saved.contains("open LegendaryAdminScreen") && saved.contains("[text] Saved."), saved);
        assertEquals(0.07, settings().keyChance(), 1e-9);
        assertTrue(run("esc", "/cr config", "click Key", "screen").contains("[widget] 7 EditBox \"7\""));
        assertTrue(run("wait 200", "type 7 150", "click Save", "screen")
                .contains("[text] The key chance must be between 0 and 100%."));
        run("wait 200", "click Effects", "click On");
        assertFalse(LegendaryVisualSettings.particles);
        run("wait 200", "click Off");
        assertTrue(LegendaryVisualSettings.particles);
        run("wait 200");
        LegendaryClient.admin("SET", revision() - 1, "level", "50");
        assertTrue(run("tick 1", "screen").contains("[text] The settings changed meanwhile. Reopen the screen."));
        String species = run("wait 200", "click Pokémon", "click Species", "mouse 100 60", "click Edit", "type 1 5",
                "click Save", "screen", "/cr listlegendarypool");
        assertTrue(species.contains("open LegendarySpeciesScreen.Edit \"Edit species\"") && species.contains("[text] On ×5")
                && species.contains("[chat] Legendary pool: 6 species") && species.contains("cobblemon:celebi  ×5"), species);
        // A screen refused for permission stays blocked for Reset too, even once the player is an operator again.
        assertTrue(run("wait 200", "mouse 100 60", "click Edit", "deop", "click Save", "wait 200", "op", "click Reset",
                "wait 200", "/cr listlegendarypool", "esc", "esc").contains("cobblemon:celebi  ×5"));
        assertTrue(run("/cr config", "click Pokémon", "click Species", "mouse 100 60", "click Edit", "click Reset",
                "/cr listlegendarypool", "esc", "esc").contains("cobblemon:celebi  ×1"));
    }

    @Test
    void invalidSettingsAreRefusedWithTheirMessage() throws Exception {
        LegendaryConfigManager config = RouletteMod.legendary().configuration();
        long revision = config.revision();
        String[][] cases = {{"keyChance", "1.5", "@legendary.error.chance"},
                {"minimumSpacing", "15", "@legendary.error.spacing"},
                {"dimensions", "[\"Overworld\"]", "@legendary.error.identifier"},
                {"dimensions", "[\"a:b\",\"a:b\"]", "@legendary.error.dimensions"}, {"level", "101", "@error.level"},
                {"particleIntensity", "2.5", "@legendary.error.intensity"},
                {"cinematicMillis", "999", "@legendary.error.duration"}, {"rouletteMillis", "30001", "@legendary.error.duration"},
                {"level", "\"5\"", "@legendary.error.setting"}, {"nope", "1", "@legendary.error.setting"}};
        for (String[] row : cases)
            assertEquals(row[2], assertThrows(IllegalArgumentException.class, () -> config.patch(revision, row[0], row[1]))
                    .getMessage(), row[0] + "=" + row[1]);
        assertEquals("@error.stale", assertThrows(IllegalArgumentException.class,
                () -> config.patch(revision - 1, "level", "50")).getMessage());
        assertEquals("@legendary.error.classification", assertThrows(IllegalArgumentException.class,
                () -> config.species(revision, "cobblemon:pikachu", LegendarySettings.SpeciesRule.defaults())).getMessage());
        assertEquals("@error.species\u001fcobblemon:missingno", assertThrows(IllegalArgumentException.class,
                () -> config.species(revision, "cobblemon:missingno", LegendarySettings.SpeciesRule.defaults())).getMessage());
        assertEquals("@legendary.error.properties", assertThrows(IllegalArgumentException.class,
                () -> new LegendarySettings.SpeciesRule(true, 1, null, null, "form=x Level=5", false)).getMessage());
        assertEquals(revision, config.revision());
        config.species(revision, "cobblemon:pikachu", new LegendarySettings.SpeciesRule(true, 1, 5, null, "", true));
        assertTrue(run("/cr reload", "/cr listlegendarypool").contains("[chat] Legendary pool: 7 species"));
        config.species(config.revision(), "cobblemon:pikachu", null);
    }

    @Test
    void reloadReadsTheEditedFilesAndReportsInvalidLegendaryAndTicketFiles() throws Exception {
        String legendary = Files.readString(file("legendary.json")), roulette = Files.readString(file("roulette.json"));
        String tickets = Files.readString(file("tickets.json"));
        Files.writeString(file("tickets.json"), tickets.replaceFirst("\"chance\": [0-9.]+", "\"chance\": 2.0"));
        assertTrue(run("/cr reload").contains("[fail] The chance must be between 0 and 100%."));
        Files.writeString(file("tickets.json"), tickets);
        LegendarySettings before = settings();
        Files.writeString(file("legendary.json"), legendary.replaceAll("\"particleIntensity\": [0-9.]+", "\"particleIntensity\": 3.0"));
        assertTrue(run("/cr reload").contains("[fail] The particle intensity must be between 0 and 2."));
        assertSame(before, settings());
        Files.writeString(file("legendary.json"), legendary.replaceAll("\"level\": [0-9]+", "\"level\": 55"));
        Files.writeString(file("roulette.json"), roulette.replace("Roleta de Itens", "Itens novos"));
        assertTrue(run("/cr reload").contains("[chat] Configuration reloaded."));
        assertEquals(55, settings().level());
        assertEquals("Itens novos", RouletteMod.service().config().table("itens").title());
        assertTrue(run("deop", "/cr reload", "op").contains("[fail]"));
    }

    @Test
    void aKeyChanceOfOneQueuesAMasterKeyDeliveredAfterTheReel() throws Exception {
        LegendaryConfigManager config = RouletteMod.legendary().configuration();
        config.patch(config.revision(), "keyChance", "1");
        Files.writeString(file("roulette.json"), Files.readString(file("roulette.json"))
                .replaceAll("\"durationMillis\": [0-9]+", "\"durationMillis\": 1000"));
        String spun = run("/roulette reload", "/roulette tickets Dev 1", "/roulette open itens", "click Spin", "inv");
        assertFalse(spun.contains("master_key"), spun);
        String after = run("wait 1500", "inv", "esc");
        assertTrue(after.contains("[chat] You found a Master Key!") && after.contains("rasgoroulette:master_key 1"), after);
    }
}
