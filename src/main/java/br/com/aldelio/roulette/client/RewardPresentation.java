/*
 * Static helpers that turn a reward's kind, id and property string into an icon stack and a
 * display name for the client screens. icon and defaultName each look the id up in the Cobblemon
 * species registry or the item registry. The label overloads build a name from either a config
 * reward or a view reward through one shared method, and tableTitle swaps built-in default table
 * titles for translated ones.
 */
package br.com.aldelio.roulette.client;

import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.network.ViewData;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.HashSet;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

final class RewardPresentation {
    private RewardPresentation() {}

    /**
     * For Pokémon, the id and properties are parsed together as one Cobblemon property string, and
     * the shiny aspect is added whenever shiny is set to true. Any exception from parsing or
     * lookup gives a barrier item, so a bad id still draws an icon.
     */
    static ItemStack icon(String kind, String id, String properties) {
        try {
            if (kind.equals("POKEMON")) {
                PokemonProperties p = PokemonProperties.Companion.parse(id + " " + properties);
                RenderablePokemon renderable = p.asRenderablePokemon();
                HashSet<String> aspects = new HashSet<>(renderable.getAspects());
                if (Boolean.TRUE.equals(p.getShiny())) {
                    aspects.add("shiny");
                }
                return PokemonItem.from(renderable.getSpecies(), aspects, 1, null);
            }
            return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)));
        } catch (Exception e) {
            return new ItemStack(Items.BARRIER);
        }
    }

    /**
     * Items are named from the item registry; a Pokémon id with a colon is looked up as a full
     * identifier and otherwise by species name, and an unknown species shows the raw id.
     */
    static String defaultName(String kind, String id) {
        if (kind.equals("ITEM")) {
            return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)).getDescription().getString();
        }
        Species species = id.contains(":")
                ? PokemonSpecies.getByIdentifier(ResourceLocation.parse(id))
                : PokemonSpecies.getByName(id);
        return species == null ? id : species.getTranslatedName().getString();
    }

    /**
     * A non-blank label is used as is; otherwise the default name is wrapped by the shiny_name
     * text when shiny=true, and an amount above 1 is prefixed, so 3 apples read "3× " followed by
     * the apple's name.
     */
    static String label(String kind, String id, String label, int amount, String properties) {
        if (!label.isBlank()) {
            return label;
        }
        String name = defaultName(kind, id);
        if (kind.equals("POKEMON") && properties.matches(".*(?:^|\\s)shiny=true(?:\\s|$).*")) {
            name = RouletteText.t("shiny_name", name);
        }
        return amount > 1 ? amount + "× " + name : name;
    }

    static String label(RouletteConfig.Reward p) {
        return label(p.kind().name(), p.id(), p.label(), p.amount(), p.properties());
    }

    static String label(ViewData.RewardInfo p) {
        return label(p.kind(), p.id(), p.label(), p.amount(), p.properties());
    }

    // Built-in tables that still carry their default title are shown translated
    static String tableTitle(String id, String title) {
        // A table is translated only when both its id and its stored title match a built-in
        // default, so a renamed built-in table keeps its own title.
        if (id.equals("principal") && title.equals("Roleta Cobblemon")) return RouletteText.t("table.main");
        if (id.equals("pokemon") && title.equals("Roleta de Pokémon")) return RouletteText.t("table.pokemon");
        if (id.equals("itens") && title.equals("Roleta de Itens")) return RouletteText.t("table.items");
        return title;
    }
}
