// Host console verbs of the Cobblemon stand-in: "party" and "pc" list the player's Pokémon.
package host;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.server.level.ServerPlayer;

public final class CobblemonVerbs {
    private CobblemonVerbs() {
    }

    public static void register() {
        // The model item and the entity type exist from the start, as in a game with the other mod
        // installed (saved Pokémon entities are re-created by their type id).
        CobblemonItems.pokemonModel();
        CobblemonEntities.init();
        Verbs.register("party", args -> list("party", true));
        Verbs.register("pc", args -> list("pc", false));
    }

    /**
     * Prints "[tag] SLOT SPECIES level=N shiny=B form=F ot=UUID|none" per Pokémon, or "[tag] empty".
     * SLOT is the flat index (in the PC, box 2 starts at 6).
     */
    private static void list(String tag, boolean party) {
        ServerPlayer player = Host.player();
        if (player == null) {
            Out.line("error", "no player");
            return;
        }
        PokemonStore<?> store = party ? Cobblemon.INSTANCE.getStorage().getParty(player)
                : Cobblemon.INSTANCE.getStorage().getPC(player);
        boolean any = false;
        for (Pokemon pokemon : store) {
            any = true;
            Out.line(tag, store.getSlot(pokemon) + " " + describe(pokemon));
        }
        if (!any) Out.line(tag, "empty");
    }

    public static String describe(Pokemon pokemon) {
        return pokemon.getSpecies().getResourceIdentifier().getPath()
                + " level=" + pokemon.getLevel()
                + " shiny=" + pokemon.getShiny()
                + " form=" + pokemon.getForm().getName().toLowerCase(java.util.Locale.ROOT)
                + " ot=" + (pokemon.getOriginalTrainer() == null ? "none" : pokemon.getOriginalTrainer());
    }
}
