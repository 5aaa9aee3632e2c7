/*
 * Exercises the general roulette on a booted host: opening tables by command, alias, item and
 * keybinding; a spin that takes a ticket and holds its prize pending until the reel stops;
 * refusals for missing tickets, cooldown and a full pending list; inventory overflow into the
 * pending list or onto the ground; persistence across death and restart; config reload; and the
 * default tables. Before each test the screen is closed, the player is opped, and inventory slots
 * and the pending list are cleared. Spins are sent straight to the service as network requests,
 * and queueDiamonds adds a hand-built item entry due after a delay.
 */
package br.com.aldelio.roulette;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.network.RouletteNetwork;
import br.com.aldelio.roulette.server.RouletteService;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RouletteTest extends HostTest {
    @BeforeEach
    void reset() {
        run("esc", "op");
        for (int slot = 0; slot < 36; slot++) Host.player().getInventory().setItem(slot, ItemStack.EMPTY);
        RouletteService.state(Host.player()).remove("pending");
    }

    static void spin(String table) {
        // Goes through the same request path as the client's Spin button, but without a screen
        // click.
        RouletteMod.service().request(Host.player(), new RouletteNetwork.Request("SPIN", table, "test"));
    }

    static int pending() {
        return RouletteService.pendingCount(Host.player());
    }

    /** Queues three diamonds, due after the given delay. */
    static void queueDiamonds(long delay) {
        CompoundTag entry = new CompoundTag();
        entry.putUUID("transaction", UUID.randomUUID());
        entry.putString("kind", "ITEM");
        entry.put("item", new ItemStack(Items.DIAMOND).save(Host.player().registryAccess()));
        entry.putInt("remaining", 3);
        // notBefore is wall-clock milliseconds, so a delay of 2500 becomes due 2.5 s after
        // queueing.
        entry.putLong("notBefore", System.currentTimeMillis() + delay);
        ListTag list = RouletteService.state(Host.player()).getList("pending", 10);
        list.add(entry);
        RouletteService.state(Host.player()).put("pending", list);
    }

    @Test
    void tablesOpenFromCommandsTheTicketAndTheKey() {
        String shown = run("give rasgoroulette:ticket 1", "/roulette", "tick 1", "screen");
        assertTrue(shown.contains("[screen] open RouletteScreen"), shown);
        // The current table's button is disabled while the other two stay active.
        assertTrue(shown.contains("\"Mixed\" active=false") && shown.contains("\"Pokémon Roulette\" active=true")
                && shown.contains("\"Item Roulette\" active=true"), shown);
        assertTrue(shown.contains("[text] Tickets: 1 · Pending prizes: 0"), shown);
        assertTrue(run("esc", "/roleta").contains("open RouletteScreen"));
        assertTrue(run("esc", "/roulette open nope").contains("[chat] Unknown roulette: nope."));
        // Completions come back in this order, while the config lists the tables as principal,
        // pokemon, itens.
        assertEquals(List.of("itens", "pokemon", "principal"), Host.server().getCommands()
                .getCompletions(CommandSourceStack.forPlayer(Host.player()), "/roulette open "));
        assertTrue(run("/roulette open itens", "screen").contains("\"Item Roulette\" active=false"));
        // Using the ticket item held in slot 0, and pressing the open key, both open the screen.
        assertTrue(run("esc", "hold 0", "use").contains("open RouletteScreen"));
        assertTrue(run("esc", "key open", "tick 1").contains("open RouletteScreen"));
    }

    @Test
    void aSpinTakesATicketAndDeliversThePrizeWhenTheReelStops() {
        run("/roulette tickets Dev 2", "/roulette open itens", "click Spin");
        // The prize is pending as soon as the spin starts and is held back until the reel stops.
        assertEquals(1, pending());
        assertTrue(run("inv").contains("rasgoroulette:ticket 1"));
        assertTrue(run("wait 6500", "/roulette claim").contains("[chat] Pending prizes: 0"));
        String after = run("inv");
        assertTrue(after.matches("(?s).*(iron_ingot 16|gold_ingot 8|ender_pearl 4|experience_bottle 32)\n.*"), after);
    }

    @Test
    void spinsAreRefusedWithoutTicketsDuringTheCooldownAndWithAFullPendingList() {
        // Without tickets the spin is refused and nothing is queued.
        assertTrue(captureSpin("itens").contains("[chat] You do not have enough tickets."));
        run("give rasgoroulette:ticket 3");
        assertTrue(captureSpin("itens").contains("[screen] open RouletteScreen"));
        run("esc");
        assertTrue(captureSpin("itens").contains("[chat] Wait for the cooldown to end."));
        // 63 queued diamonds plus the first spin's prize reach the 64 cap.
        for (int i = 0; i < 63; i++) queueDiamonds(60_000);
        assertTrue(captureSpin("pokemon").contains("[chat] Too many pending prizes."));
        assertEquals(64, pending());
        // Of three tickets only the first spin took one; the refusals took none.
        assertTrue(run("inv").contains("rasgoroulette:ticket 2"));
    }

    static String captureSpin(String table) {
        // Draining first discards earlier output, so only the spin's own messages are returned.
        host.Out.drain();
        spin(table);
        return String.join("\n", host.Out.drain());
    }

    @Test
    void prizesThatDoNotFitStayPendingUntilClaimedWithRoom() {
        // 2304 stone fills all 36 slots, so the diamonds cannot fit.
        run("give minecraft:stone 2304");
        queueDiamonds(0);
        assertTrue(run("/roulette claim").contains("[chat] No room for some prizes"));
        assertEquals(1, pending());
        Host.player().getInventory().setItem(5, ItemStack.EMPTY);
        String claimed = run("/roulette claim", "inv");
        // The diamonds go into slot 5, the only empty one.
        assertTrue(claimed.contains("[chat] Pending prizes: 0") && claimed.contains("5 minecraft:diamond 3"), claimed);
    }

    @Test
    void pendingPrizesSurviveDeathRestartAndArriveAtLogin() {
        queueDiamonds(2500);
        // Neither respawning nor restarting delivers or drops the entry, which is still not due.
        run("respawn");
        assertEquals(1, pending());
        run("restart");
        assertEquals(1, pending());
        // Waiting 2600 ms while logged out lets the entry come due, and it is delivered at login.
        String login = run("logout", "wait 2600", "login", "inv");
        assertTrue(login.contains("minecraft:diamond 3"), login);
        assertEquals(0, pending());
    }

    @Test
    void ticketsComeInStacksOf64AndWhatDoesNotFitIsDropped() {
        String given = run("/roulette tickets Dev 130", "inv");
        // 130 tickets split into stacks of 64, 64 and 2.
        assertTrue(given.contains("[chat] Gave 130 tickets.") && given.contains("0 rasgoroulette:ticket 64")
                && given.contains("1 rasgoroulette:ticket 64") && given.contains("2 rasgoroulette:ticket 2"), given);
        // The 33 stone stacks fill slots 3 to 35 and 62 tickets top slot 2 up to 64, so the next 5
        // have no room and drop into the world.
        run("give minecraft:stone 2112", "/roulette tickets Dev 62");
        assertTrue(run("/roulette tickets Dev 5", "entities").contains("rasgoroulette:ticket"));
        assertTrue(run("deop", "/roulette tickets Dev 5").contains("[fail]"));
    }

    @Test
    void reloadKeepsTheOldConfigWhenTheFileIsInvalid() throws Exception {
        Path file = world.resolveSibling("config").resolve("rasgoroulette").resolve("roulette.json");
        String original = Files.readString(file);
        RouletteConfig before = RouletteMod.service().config();
        // An unsupported schema makes the reload fail.
        Files.writeString(file, "{\"schema\": 2, \"roulettes\": []}");
        assertTrue(run("/roulette reload").contains("[fail] Could not reload the configuration: Unsupported"));
        // The same config instance stays in use after the failed reload.
        assertSame(before, RouletteMod.service().config());
        Files.writeString(file, original.replace("Roleta de Itens", "Itens novos"));
        assertTrue(run("/roulette reload").contains("[chat] Configuration reloaded."));
        assertEquals("Itens novos", RouletteMod.service().config().table("itens").title());
    }

    @Test
    void theDefaultConfigHoldsThreeTablesOfKnownPrizes() {
        RouletteConfig config = RouletteMod.service().config();
        // Every ITEM id must exist in the item registry and every other reward must name a known
        // Pokémon species.
        assertEquals(List.of("principal", "pokemon", "itens"), config.roulettes().stream().map(RouletteConfig.Table::id).toList());
        for (RouletteConfig.Table table : config.roulettes())
            for (RouletteConfig.Reward reward : table.prizes())
                assertTrue(reward.kind().name().equals("ITEM") ? BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse(reward.id()))
                        : PokemonSpecies.getByIdentifier(ResourceLocation.parse(reward.id())) != null, reward.id());
    }
}
