/*
 * Sets a cleric trade rule through the ticket configuration, spawns villagers with host commands
 * and reads their offers from the live entity. The tests check who gets a ticket trade, that the
 * decision survives a restart and a zombie conversion, and that it depends only on the villager's
 * UUID and the world seed. Every test starts from the default settings saved before it.
 */
package br.com.aldelio.roulette.ticket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.aldelio.roulette.HostTest;
import br.com.aldelio.roulette.RouletteMod;

import host.Host;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.npc.Villager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TicketTradeTest extends HostTest {
    static void cleric(double chance) throws IOException {
        var config = RouletteMod.tickets().configuration();
        // The offer line below shows 7 emeralds for 2 tickets with 5 uses; a level-4 cleric gets
        // it while a level-3 one does not.
        config.trade(config.revision(), "minecraft:cleric", new TicketSettings.TradeRule(true, 7, chance, 2, 5, 4));
    }

    static UUID spawn(String line) {
        String out = run(line);
        // The prefix is 18 characters, so the UUID starts right after it and ends at the next
        // space.
        return UUID.fromString(out.substring(out.indexOf("[entity] villager ") + 18).split(" ")[0]);
    }

    static boolean offers(UUID id) {
        Villager villager = (Villager) Host.player().serverLevel().getEntity(id);
        return villager.getOffers().stream().anyMatch(offer -> offer.getResult().is(RouletteMod.TICKET.get()));
    }

    @BeforeEach
    void defaults() throws IOException {
        var config = RouletteMod.tickets().configuration();
        // Resets rules changed by another test; the current revision is passed with the save.
        config.save(config.revision(), TicketSettings.defaults());
    }

    @Test
    void aClericOffersTicketsByItsRuleAndOthersDoNot() throws IOException {
        cleric(1);
        String offered = run("villager minecraft:cleric 4");
        assertTrue(offered.contains("[offer] minecraft:emerald x7 -> rasgoroulette:ticket x2 uses 0/5"), offered);
        for (String line : List.of("villager minecraft:cleric 3", "villager minecraft:cleric 4 baby", "villager minecraft:armorer 5"))
            assertFalse(run(line).contains("rasgoroulette:ticket"), line);
        var config = RouletteMod.tickets().configuration();
        config.patch(config.revision(), "tradingEnabled", "false");
        assertFalse(run("villager minecraft:cleric 5").contains("rasgoroulette:ticket"));
    }

    @Test
    void theDecisionIsKeptAcrossARestartAndAConversion() throws IOException {
        cleric(0);
        UUID refused = spawn("villager minecraft:cleric 4");
        cleric(1);
        UUID offered = spawn("villager minecraft:cleric 4");
        run("restart");
        // The rule is now chance 1, yet the first villager stays without the trade after the
        // restart, so its stored decision is used rather than a new roll.
        assertFalse(offers(refused));
        assertTrue(offers(offered));
        String converted = run("convert " + offered, "entities");
        assertTrue(converted.matches("(?s).*zombie_villager.*offered:1b.*"), converted);
    }

    @Test
    void theRollDependsOnlyOnTheVillagerAndTheWorldSeed() throws IOException {
        cleric(0.5);
        long seed = Host.player().serverLevel().getSeed();
        for (int i = 0; i < 6; i++) {
            UUID id = spawn("villager minecraft:cleric 4");
            assertEquals(TicketRandom.villager(id, seed) < 0.5, offers(id));
        }
        UUID id = UUID.randomUUID();
        assertNotEquals(TicketRandom.villager(id, 7), TicketRandom.villager(id, 8));
    }
}
