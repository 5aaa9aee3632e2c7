/*
 * Checks the Pokémon parts of the client screens. The species picker search shows only species
 * that exist ("mew" finds mew and mewtwo, "zacian" finds nothing), and the roulette and config
 * screens resolve an icon for every prize.
 */
package br.com.aldelio.roulette.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.aldelio.roulette.HostTest;

import com.cobblemon.mod.common.item.PokemonItem;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class PokemonScreensTest extends HostTest {
    @Test
    void theSpeciesPickerListsImplementedSpeciesOnly() {
        String picker = run("/roulette config", "click Add Pok", "click Browse", "type 0 mew", "screen");
        // The "\n" after each id makes these exact lines rather than prefixes.
        assertTrue(picker.contains("[screen] RewardPickerScreen") && picker.contains("[text] cobblemon:mew\n")
                && picker.contains("[text] cobblemon:mewtwo\n"), picker);
        String missing = run("type 0 zacian", "screen");
        assertTrue(missing.contains("[text] No results") && !missing.contains("cobblemon:zacian"), missing);
        // Three escapes close the picker, the reward form and the editor.
        run("esc", "esc", "esc");
    }

    @Test
    void rouletteAndConfigScreensShowPokemonIcons() {
        run("/roulette open pokemon");
        assertFalse(((RouletteScreen) Minecraft.getInstance().screen).testMissingIcons());
        run("esc", "/roulette config");
        for (var prize : ((RouletteConfigScreen) Minecraft.getInstance().screen).testData().prizes()) {
            var icon = RewardPresentation.icon(prize.kind().name(), prize.id(), prize.properties());
            // Item prizes must not fall back to the barrier icon, and Pokémon prizes must become a
            // PokemonItem.
            assertTrue(prize.kind().name().equals("ITEM") ? !icon.is(Items.BARRIER) : icon.getItem() instanceof PokemonItem, prize.id());
        }
        // An unknown species falls back to the barrier icon.
        assertTrue(RewardPresentation.icon("POKEMON", "cobblemon:nope", "").is(Items.BARRIER));
        run("esc");
    }
}
