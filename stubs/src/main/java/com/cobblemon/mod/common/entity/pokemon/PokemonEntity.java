// Stand-in for Cobblemon's PokemonEntity: a Pokémon in the world, with an "unbattleable" data flag.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class PokemonEntity extends PathfinderMob {
    private static final EntityDataAccessor<Boolean> UNBATTLEABLE =
            SynchedEntityData.defineId(PokemonEntity.class, EntityDataSerializers.BOOLEAN);

    private Pokemon pokemon;

    public PokemonEntity(Level level, Pokemon pokemon, EntityType<? extends PokemonEntity> type) {
        super(type, level);
        this.pokemon = pokemon;
    }

    /** For the entity type; the Pokémon comes from the saved data. */
    public PokemonEntity(EntityType<? extends PokemonEntity> type, Level level) {
        this(level, new Pokemon(), type);
    }

    /** Java callers read the key through this getter, as with Cobblemon's Kotlin companion property. */
    public static EntityDataAccessor<Boolean> getUNBATTLEABLE() {
        return UNBATTLEABLE;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(UNBATTLEABLE, false);
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    /** The stand-in spawns no wild Pokémon, so there is no spawn cap to count towards. */
    public void setCountsTowardsSpawnCap(boolean counts) {
    }

    @Override
    protected Component getTypeName() {
        return pokemon.getSpecies().getTranslatedName();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Pokemon", pokemon.saveToNBT(level.registryAccess(), new CompoundTag()));
        tag.putBoolean("Unbattleable", getEntityData().get(UNBATTLEABLE));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Pokemon")) pokemon = new Pokemon().loadFromNBT(level.registryAccess(), tag.getCompound("Pokemon"));
        getEntityData().set(UNBATTLEABLE, tag.getBoolean("Unbattleable"));
    }
}
