/*
 * Checks Pokémon prizes end to end on a booted host: a spin whose winner joins the party when the
 * reel stops, overflow from party to PC and then to the pending list, entries delivered only once,
 * storage kept across restarts, refusal when no file-backed store exists, and validation of
 * species and level. The queue helper builds pending entries with CobblemonBridge.prepare as a
 * real spin would, marked due at once. Listings from the host's party and pc commands are checked
 * by counting slot lines. Before each test the screen is closed, party and PC are emptied, and the
 * pending list is removed.
 */
package br.com.aldelio.roulette;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.core.RouletteEngine;
import br.com.aldelio.roulette.mixin.StoreManagerAccessor;
import br.com.aldelio.roulette.server.CobblemonBridge;
import br.com.aldelio.roulette.server.RouletteService;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.PrioritizedList;
import com.cobblemon.mod.common.api.storage.factory.PokemonStoreFactory;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;

import host.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PokemonPrizeTest extends HostTest {
    /**
     * Each delivered Pokémon lists the player as original trainer.
     */
    static final String OT = " ot=" + Host.PLAYER_ID;

    @BeforeEach
    void reset() {
        run("esc");
        // Loading an empty compound empties the store.
        Cobblemon.INSTANCE.getStorage().getParty(Host.player()).loadFromNBT(new CompoundTag(), null);
        Cobblemon.INSTANCE.getStorage().getPC(Host.player()).loadFromNBT(new CompoundTag(), null);
        RouletteService.state(Host.player()).remove("pending");
    }

    static RouletteConfig.Reward reward(String id, String properties) {
        return new RouletteConfig.Reward("k", id, RouletteEngine.Kind.POKEMON, "", 1, 1, "COMMON", properties);
    }

    /** Queues prizes built by the mod as a spin builds them, already due. */
    static void queue(int count, String id, String properties) {
        // 10 is the NBT type id of a compound, so a missing list comes back empty and is then
        // filled.
        ListTag list = RouletteService.state(Host.player()).getList("pending", 10);
        for (int i = 0; i < count; i++) {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("transaction", UUID.randomUUID());
            entry.putString("kind", "POKEMON");
            entry.put("pokemon", CobblemonBridge.prepare(reward(id, properties), Host.player()));
            // notBefore 0 is always in the past, so a claim or the next check delivers it.
            entry.putLong("notBefore", 0);
            list.add(entry);
        }
        RouletteService.state(Host.player()).put("pending", list);
    }

    static long count(String listing, String tag) {
        // Excludes "[party] empty" and "[pc] empty", so the count equals the number of filled
        // slots.
        return listing.lines().filter(line -> line.startsWith("[" + tag + "] ") && !line.endsWith(" empty")).count();
    }

    @Test
    void aPokemonPrizeReachesThePartyWhenTheReelStops() {
        run("/roulette tickets Dev 1", "/roulette open pokemon", "click Spin");
        // Right after the spin the party is still empty: the prize waits for the reel to stop.
        assertEquals("[party] empty\n", run("party"));
        run("wait 7000");
        String party = run("party");
        assertTrue(party.matches("\\[party] 0 (bulbasaur|charmander|squirtle) level=10 shiny=false form=normal" + OT + "\n"
                + "|\\[party] 0 eevee level=25 shiny=true form=normal" + OT + "\n"), party);
        queue(1, "cobblemon:giratina", "level=70 shiny=true form=origin nature=bold");
        // The prize lands in slot 1 because slot 0 holds the spin's winner; nature is not part of
        // the listing.
        assertTrue(run("/roulette claim", "party").contains("[party] 1 giratina level=70 shiny=true form=origin" + OT));
    }

    @Test
    void aFullPartySendsPrizesToThePcAndAFullPcKeepsThemPendingUntilThereIsRoom() {
        queue(18, "pikachu", "level=5");
        String stores = run("/roulette claim", "party", "pc");
        // Six fill the party and the other twelve go to the PC, which this setup fills at twelve,
        // so the next prize cannot fit.
        assertEquals(6, count(stores, "party"));
        assertEquals(12, count(stores, "pc"));
        queue(1, "eevee", "level=7");
        assertTrue(run("/roulette claim").contains("[chat] No room for some prizes"));
        // The refused prize stays as one pending entry until the PC is emptied.
        assertEquals(1, RouletteService.pendingCount(Host.player()));
        Cobblemon.INSTANCE.getStorage().getPC(Host.player()).loadFromNBT(new CompoundTag(), null);
        String claimed = run("/roulette claim", "pc");
        assertTrue(claimed.contains("[pc] 0 eevee level=7 shiny=false form=normal" + OT), claimed);
        assertEquals(0, RouletteService.pendingCount(Host.player()));
    }

    @Test
    void deliveringTheSameEntryTwiceGivesOnePokemon() {
        queue(1, "squirtle", "level=9");
        CompoundTag pokemon = RouletteService.state(Host.player()).getList("pending", 10).getCompound(0).getCompound("pokemon");
        // The store is saved, then the server stops before the player file drops the entry.
        CobblemonBridge.deliver(Host.player(), pokemon).saved().join();
        // The second call with the same data must not add a second Pokémon.
        CobblemonBridge.deliver(Host.player(), pokemon).saved().join();
        // After the restart the claim finds the entry already delivered: the party holds one
        // Pokémon and the entry is dropped.
        assertEquals(1, count(run("restart", "tick 10", "/roulette claim", "party"), "party"));
        assertEquals(0, RouletteService.pendingCount(Host.player()));
        queue(1, "squirtle", "level=9");
        // A new entry with the same species and level is delivered again, so duplicates are
        // detected per entry rather than by content.
        assertEquals(2, count(run("tick 10", "/roulette claim", "party"), "party"));
    }

    @Test
    void partyAndPcSurviveARestart() {
        queue(7, "charmander", "level=12 shiny=true");
        String before = run("/roulette claim", "party", "pc");
        assertEquals(6, count(before, "party"));
        // The greedy pattern strips everything through the last "[ready]" line printed by the
        // restart, leaving only the listings, which must match the ones from before.
        assertEquals(before, run("restart", "/roulette claim", "party", "pc").replaceAll("(?s).*\\[ready][^\n]*\n", ""));
    }

    @Test
    void withoutAFileBackedStoreNothingIsPreparedAndPendingPrizesStay() {
        queue(1, "bulbasaur", "");
        PrioritizedList<PokemonStoreFactory> factories = ((StoreManagerAccessor) Cobblemon.INSTANCE.getStorage()).aldelio$factories();
        List<PokemonStoreFactory> kept = new ArrayList<>();
        factories.forEach(kept::add);
        // The real factories are saved and replaced by one handing out in-memory stores with no
        // file behind them.
        factories.clear();
        factories.add(new PokemonStoreFactory() {
            final PlayerPartyStore party = new PlayerPartyStore(Host.PLAYER_ID);
            final PCStore pc = new PCStore(Host.PLAYER_ID);

            public PlayerPartyStore getPlayerParty(UUID playerId) {
                return party;
            }

            public PCStore getPC(UUID playerId) {
                return pc;
            }
        });
        try {
            // prepare refuses to build a prize that could not be saved.
            assertEquals("@error.storage", assertThrows(IllegalStateException.class,
                    () -> CobblemonBridge.prepare(reward("bulbasaur", ""), Host.player())).getMessage());
            run("tick 10");
            // The due entry stays pending while only the unsaved stores exist.
            assertEquals(1, RouletteService.pendingCount(Host.player()));
        } finally {
            // Restores the saved factories even when an assertion fails, so later tests keep the
            // real storage.
            factories.clear();
            kept.forEach(factories::add);
        }
        assertEquals(1, count(run("/roulette claim", "party"), "party"));
    }

    @Test
    void invalidPokemonRewardsAreRefusedWithTheirKey() {
        assertEquals("@error.species\u001fcobblemon:nope", assertThrows(IllegalArgumentException.class,
                () -> CobblemonBridge.properties(reward("cobblemon:nope", "level=5"))).getMessage());
        for (String level : List.of("level=0", "level=101"))
            assertEquals("@error.level", assertThrows(IllegalArgumentException.class, () -> reward("eevee", level)).getMessage());
        // Field 0 is the species and field 3 the level; saving with level 0 shows the range
        // message.
        String edited = run("/roulette config", "click Add Pok", "type 0 cobblemon:eevee", "type 3 0", "click Save", "screen");
        assertTrue(edited.contains("[text] The level must be between 1 and 100."), edited);
        run("type 0 cobblemon:nope", "type 3 5", "click Save", "esc", "esc");
        // The unknown species is never stored in the principal table.
        assertTrue(RouletteMod.service().config().table("principal").prizes().stream().noneMatch(p -> p.id().equals("cobblemon:nope")));
    }
}
