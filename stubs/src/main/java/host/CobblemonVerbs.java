// Host console verbs of the Cobblemon stand-in: "party" and "pc" list the player's Pokémon.
package host;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;
import java.util.Objects;

import net.minecraft.server.level.ServerPlayer;

public final class CobblemonVerbs {
    private CobblemonVerbs() {
    }

    public static void register() {
        // The model item is registered from the start, as in a game with the other mod installed.
        Objects.requireNonNull(PokemonItem.MODEL);
        Verbs.register("party", args -> list("party", true));
        Verbs.register("pc", args -> list("pc", false));
    }

    /** Prints "[tag] SLOT SPECIES level=N shiny=B form=F ot=UUID|none" per Pokémon, or "[tag] empty". */
    private static void list(String tag, boolean party) {
        ServerPlayer player = Objects.requireNonNull(Host.player(), "not logged in");
        PokemonStore<?> store = party ? Cobblemon.INSTANCE.getStorage().getParty(player)
                : Cobblemon.INSTANCE.getStorage().getPC(player);
        int slot = 0;
        for (Pokemon pokemon : store) {
            Out.line(tag, slot++ + " " + pokemon.getSpecies().getResourceIdentifier().getPath()
                    + " level=" + pokemon.getLevel()
                    + " shiny=" + pokemon.getShiny()
                    + " form=" + pokemon.getForm().getName().toLowerCase(Locale.ROOT)
                    + " ot=" + (pokemon.getOriginalTrainer() == null ? "none" : pokemon.getOriginalTrainer()));
        }
        if (slot == 0) Out.line(tag, "empty");
    }
}
