// Stand-in for Cobblemon's com.cobblemon.mod.common.CobblemonItems: here only the Pokémon model item,
// registered in the item registry as "cobblemon:pokemon_model" on first use.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.item.PokemonItem;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class CobblemonItems {
    public static final ResourceLocation POKEMON_MODEL_ID = ResourceLocation.fromNamespaceAndPath("cobblemon", "pokemon_model");
    private static PokemonItem pokemonModel;

    private CobblemonItems() {
    }

    /** The model item, registered the first time it is asked for (the registry is reopened if frozen). */
    public static synchronized PokemonItem pokemonModel() {
        if (pokemonModel == null) {
            PokemonItem item = new PokemonItem(new Item.Properties().stacksTo(1));
            if (BuiltInRegistries.ITEM instanceof MappedRegistry<Item> mapped && mapped.isFrozen()) {
                mapped.unfreeze();
                try {
                    Registry.register(BuiltInRegistries.ITEM, POKEMON_MODEL_ID, item);
                } finally {
                    mapped.freeze();
                }
            } else {
                Registry.register(BuiltInRegistries.ITEM, POKEMON_MODEL_ID, item);
            }
            pokemonModel = item;
        }
        return pokemonModel;
    }
}
