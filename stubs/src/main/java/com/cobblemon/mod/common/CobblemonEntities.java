// Stand-in for Cobblemon's CobblemonEntities: the entity type "cobblemon:pokemon" (the host loads this class).
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class CobblemonEntities {
    /**
     * Every Pokémon here is 1 by 1; Cobblemon sizes each by species.
     */
    public static final EntityType<PokemonEntity> POKEMON = Registry.register(BuiltInRegistries.ENTITY_TYPE, "cobblemon:pokemon",
            EntityType.Builder.<PokemonEntity>of(PokemonEntity::new, MobCategory.CREATURE).sized(1.0F, 1.0F).build("pokemon"));

    private CobblemonEntities() {
    }
}
