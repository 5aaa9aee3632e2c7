/*
 * Drives the roulette config editor through host screen clicks and through RouletteClient.admin
 * requests, then reads roulette.json back to check the "principal" table. Each request carries the
 * revision of the open screen. A stale or invalid request is answered with a message on the screen
 * and leaves the revision unchanged. Requests take effect after a tick, so each one is followed by
 * "tick 1" before the file is read.
 */
package br.com.aldelio.roulette.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.aldelio.roulette.HostTest;
import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.network.RouletteNetwork.AdminRequest;

import host.Host;

import java.io.StringReader;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class EditorTest extends HostTest {
    static RouletteConfig.Table saved() throws Exception {
        // The file is re-read on every call, so each call sees the latest save.
        String json = Files.readString(world.resolveSibling("config").resolve("rasgoroulette").resolve("roulette.json"));
        return RouletteConfig.parse(new StringReader(json)).table("principal");
    }

    static long revision() {
        // This only works while a RouletteConfigScreen is open, or the cast fails.
        return ((RouletteConfigScreen) Minecraft.getInstance().screen).data().revision();
    }

    @Test
    void theEditorAddsEditsAndRemovesARewardInTheFile() throws Exception {
        String added = run("/roulette config", "click Add item", "type 0 minecraft:diamond", "type 3 5", "click Save");
        assertTrue(added.endsWith("[screen] open RouletteConfigScreen \"Roulette settings\"\n"), added);
        // The item just added is appended as the last prize.
        RouletteConfig.Reward reward = saved().prizes().get(saved().prizes().size() - 1);
        assertEquals("minecraft:diamond", reward.id());
        assertEquals(5, reward.amount());
        // UPDATE keeps the key and replaces the other fields, so the whole record is compared
        // afterwards.
        RouletteClient.admin(new AdminRequest("UPDATE", "principal", revision(), reward.key(), "ITEM", "minecraft:emerald",
                "", 7, 10, "RARE", ""));
        run("tick 1");
        assertEquals(new RouletteConfig.Reward(reward.key(), "minecraft:emerald", reward.kind(), "", 7, 10, "RARE", ""),
                saved().prizes().get(saved().prizes().size() - 1));
        RouletteClient.admin(AdminRequest.remove("principal", revision(), reward.key()));
        run("tick 1");
        assertFalse(saved().prizes().stream().anyMatch(prize -> prize.key().equals(reward.key())));
        run("esc");
    }

    @Test
    void staleAndInvalidChangesAreRefusedAndOpenTablesAreRefreshed() throws Exception {
        run("/roulette config");
        long revision = revision();
        // revision - 1 is older than the screen's revision, so the removal is refused as stale.
        RouletteClient.admin(AdminRequest.remove("principal", revision - 1, "diamond"));
        assertTrue(run("tick 1", "screen").contains("The settings changed meanwhile"));
        RouletteClient.admin(new AdminRequest("ADD", "principal", revision, "mew", "POKEMON", "cobblemon:mew", "", 1, 5,
                "MYTHICAL", "level=101"));
        assertTrue(run("tick 1", "screen").contains("The level must be between 1 and 100."));
        RouletteClient.admin(new AdminRequest("ADD", "principal", revision, "missingno", "POKEMON", "cobblemon:missingno",
                "", 1, 5, "MYTHICAL", ""));
        assertTrue(run("tick 1", "screen").contains("Unknown or unavailable species: cobblemon:missingno."));
        // Refused requests must not advance the revision.
        assertEquals(revision, revision());
        run("esc", "/roulette");
        // Sent straight to the service while the roulette screen is open. The open screen's prize
        // list must drop the diamond, and the file must lose it too.
        RouletteMod.service().adminRequest(Host.player(), AdminRequest.remove("principal", revision, "diamond"));
        run("tick 1");
        assertFalse(((RouletteScreen) Minecraft.getInstance().screen).testData().prizes().stream()
                .anyMatch(prize -> prize.id().equals("minecraft:diamond")));
        assertTrue(saved().prizes().stream().noneMatch(prize -> prize.key().equals("diamond")));
        run("esc");
    }

    @Test
    void nonOperatorsCannotOpenTheEditor() {
        String refused = run("deop", "/roulette config");
        assertTrue(refused.contains("[fail]"), refused);
        // A direct open request is refused as well, not only the command.
        RouletteClient.admin(AdminRequest.open("principal"));
        assertTrue(run("tick 1").contains("[chat] You do not have permission to do that."));
        run("op");
    }
}
