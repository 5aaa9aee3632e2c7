/*
 * Builds and controls the wild entity tied to a session. create rebuilds the Pokémon from the
 * session's stored NBT, tags the entity with the transaction UUID and locks it through protect.
 * release undoes that lock, session reads the tag back, and placeSafely searches upward from a
 * chest for a free, supported spot.
 */
package br.com.aldelio.roulette.legendary;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.properties.UncatchableProperty;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

/** Criação server-side do Pokémon Mestre selvagem e suas proteções por transação. */
public final class LegendaryWildPokemon {
    public static final String SESSION = "rasgorouletteWildSession";
    public static final String LOCKED = "rasgorouletteWildLocked";

    private LegendaryWildPokemon() {
    }

    public static PokemonEntity create(ServerLevel level, CompoundTag session) {
        // The stored compound is copied before loading, so the loader never receives the session's
        // own tag.
        Pokemon pokemon = new Pokemon().loadFromNBT(level.registryAccess(),
                session.getCompound("pokemon").copy());
        PokemonEntity entity = new PokemonEntity(level, pokemon, CobblemonEntities.POKEMON);
        // The entity takes the Pokémon's UUID, and the transaction UUID goes into persistent data,
        // so session() can map the entity back to its transaction.
        entity.setUUID(pokemon.getUuid());
        entity.getPersistentData().putUUID(SESSION, session.getUUID("transaction"));
        // The entity is kept from despawning and left out of the spawn cap.
        entity.setPersistenceRequired();
        entity.setCountsTowardsSpawnCap(false);
        protect(entity);
        return entity;
    }

    public static UUID session(PokemonEntity entity) {
        return entity.getPersistentData().hasUUID(SESSION)
                ? entity.getPersistentData().getUUID(SESSION) : null;
    }

    public static void protect(PokemonEntity entity) {
        entity.getPersistentData().putBoolean(LOCKED, true);
        entity.setNoAi(true);
        entity.setNoGravity(true);
        entity.setInvulnerable(true);
        entity.noPhysics = true;
        entity.setDeltaMovement(0, 0, 0);
        // Besides freezing movement, the lock makes the Pokémon uncatchable and marks the entity
        // unbattleable; release sets both back.
        UncatchableProperty.INSTANCE.uncatchable().apply(entity.getPokemon());
        entity.getEntityData().set(PokemonEntity.getUNBATTLEABLE(), true);
    }

    public static void release(PokemonEntity entity) {
        entity.getPersistentData().putBoolean(LOCKED, false);
        entity.setNoAi(false);
        entity.setNoGravity(false);
        entity.setInvulnerable(false);
        entity.noPhysics = false;
        UncatchableProperty.INSTANCE.catchable().apply(entity.getPokemon());
        entity.getEntityData().set(PokemonEntity.getUNBATTLEABLE(), false);
    }

    public static BlockPos placeSafely(PokemonEntity entity, BlockPos chest, boolean chestRetained) {
        ServerLevel level = (ServerLevel) entity.level();
        // The search starts one block above the chest when it stays, otherwise at the chest block,
        // and goes up to dy 4. That gives five heights without the chest and four with it.
        for (int dy = chestRetained ? 1 : 0; dy <= 4; dy++) {
            BlockPos pos = chest.above(dy);
            if (pos.getY() < level.getMinBuildHeight()
                    || pos.getY() + entity.getBbHeight() >= level.getMaxBuildHeight())
                continue;
            // setPos moves the entity to each candidate so its bounding box can be tested there;
            // when null is returned, the entity stays at the last position set.
            entity.setPos(pos.getX() + 0.5D, pos.getY() + 0.05D, pos.getZ() + 0.5D);
            if (!level.getWorldBorder().isWithinBounds(entity.getBoundingBox())
                    || !level.noCollision(entity, entity.getBoundingBox())
                    || !level.getFluidState(pos).isEmpty() || !level.getFluidState(pos.below()).isEmpty())
                continue;
            // The spot needs a sturdy top face below it, except that a retained master chest
            // counts as the floor for the spot directly above it.
            if (level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)
                    || (chestRetained && dy == 1
                    && level.getBlockState(chest).is(LegendaryRegistry.MASTER_CHEST.get())))
                return pos;
        }
        return null;
    }
}
