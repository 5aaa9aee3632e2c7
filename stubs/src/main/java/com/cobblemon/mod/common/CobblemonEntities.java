// Stand-in for Cobblemon's com.cobblemon.mod.common.CobblemonEntities: the Pokémon entity type,
// registered in the entity type registry as "cobblemon:pokemon".
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class CobblemonEntities {
    public static final ResourceLocation POKEMON_ID = ResourceLocation.fromNamespaceAndPath("cobblemon", "pokemon");
    public static final EntityType<PokemonEntity> POKEMON = register();

    private CobblemonEntities() {
    }

    /** Loads this class, so the type is registered (saved Pokémon entities are re-created by id). */
    public static void init() {
    }

    private static EntityType<PokemonEntity> register() {
        EntityType<PokemonEntity> type = EntityType.Builder.<PokemonEntity>of(PokemonEntity::new, MobCategory.CREATURE)
                .sized(1.0F, 1.0F).build("pokemon");
        if (BuiltInRegistries.ENTITY_TYPE instanceof MappedRegistry<EntityType<?>> mapped && mapped.isFrozen()) {
            mapped.unfreeze();
            try {
                return Registry.register(BuiltInRegistries.ENTITY_TYPE, POKEMON_ID, type);
            } finally {
                mapped.freeze();
            }
        }
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, POKEMON_ID, type);
    }
}
