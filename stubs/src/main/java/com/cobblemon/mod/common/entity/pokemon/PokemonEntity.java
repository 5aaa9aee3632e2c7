// Stand-in for Cobblemon's com.cobblemon.mod.common.entity.pokemon.PokemonEntity: a Pokémon out in the
// world. It carries its Pokémon (saved with the entity) and an "unbattleable" entity data flag.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.core.HolderLookup;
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
    private boolean countsTowardsSpawnCap = true;

    public PokemonEntity(Level level, Pokemon pokemon, EntityType<? extends PokemonEntity> type) {
        super(type, level);
        this.pokemon = pokemon;
    }

    /** The constructor the entity type's factory uses; the Pokémon comes from the saved data. */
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

    public void setPokemon(Pokemon pokemon) {
        this.pokemon = pokemon;
    }

    public boolean isUnbattleable() {
        return getEntityData().get(UNBATTLEABLE);
    }

    public boolean getCountsTowardsSpawnCap() {
        return countsTowardsSpawnCap;
    }

    public void setCountsTowardsSpawnCap(boolean counts) {
        this.countsTowardsSpawnCap = counts;
    }

    @Override
    protected Component getTypeName() {
        return pokemon.getDisplayName();
    }

    private HolderLookup.Provider registries() {
        return level == null ? null : level.registryAccess();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Pokemon", pokemon.saveToNBT(registries(), new CompoundTag()));
        tag.putBoolean("Unbattleable", isUnbattleable());
        tag.putBoolean("CountsTowardsSpawnCap", countsTowardsSpawnCap);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Pokemon")) pokemon = new Pokemon().loadFromNBT(registries(), tag.getCompound("Pokemon"));
        getEntityData().set(UNBATTLEABLE, tag.getBoolean("Unbattleable"));
        countsTowardsSpawnCap = !tag.contains("CountsTowardsSpawnCap") || tag.getBoolean("CountsTowardsSpawnCap");
    }
}
