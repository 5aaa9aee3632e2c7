package br.com.aldelio.roulette.server;

import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.mixin.FileStoreAccessor;
import br.com.aldelio.roulette.mixin.StoreManagerAccessor;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.api.storage.adapter.flatfile.FileStoreAdapter;
import com.cobblemon.mod.common.api.storage.factory.FileBackedPokemonStoreFactory;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.properties.UncatchableProperty;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Materializes declared Pokémon into delivery-safe NBT.
 *
 * <p>Delivery only goes to the player's own party or PC, party first with PC as fallback, and
 * both stores must be cached by a file-backed Cobblemon store factory so the result can be
 * written durably.
 */
public final class CobblemonBridge {
    /**
     * Static helpers only; the class is never instantiated.
     */
    private CobblemonBridge() {
    }

    public static PokemonProperties properties(RouletteConfig.Reward reward) {
        // An id with a colon is looked up as a namespaced identifier; any other id is looked up by
        // species name.
        Species species = reward.id().contains(":") ? PokemonSpecies.getByIdentifier(ResourceLocation.parse(reward.id()))
                : PokemonSpecies.getByName(reward.id());
        if (species == null)
            throw new IllegalArgumentException("@error.species\u001f" + reward.id());

        // Attach the declaration to its identity so Cobblemon interprets keys contextually
        // (`format=...`, `level=...`, `moves=...`) without requiring users to repeat the species.
        PokemonProperties props = PokemonProperties.Companion.parse(reward.id() + " " + reward.properties());
        if (!props.hasSpecies())
            throw new IllegalArgumentException("@error.species_id\u001f" + reward.id());
        Integer level = props.getLevel();
        // A declared level must lie in 1..100 inclusive; a missing level passes unchecked.
        if (level != null && (level < 1 || level > 100))
            throw new IllegalArgumentException("@error.level");
        return props;
    }

    /**
     * Builds the delivery artifact for the player. Fails early if the player's party or PC is
     * not cached by a file-backed store factory.
     */
    public static CompoundTag prepare(RouletteConfig.Reward reward, ServerPlayer player) {
        Pokemon pokemon = properties(reward).create(player);
        pokemon.setOriginalTrainer(player.getUUID());
        pokemon.heal();
        // Called only for the exception: prepare fails before producing any NBT unless both the
        // party and the PC are cached by a file-backed factory, so deliver can later flush either
        // one.
        durableFactory(Cobblemon.INSTANCE.getStorage().getParty(player));
        durableFactory(Cobblemon.INSTANCE.getStorage().getPC(player));
        return pokemon.saveToNBT(player.registryAccess(), new CompoundTag());
    }

    /** Materializes an uncatchable artifact outside every player store. */
    public static CompoundTag prepareWild(RouletteConfig.Reward reward, ServerPlayer player) {
        // Built without a player and with the trainer removed, so the tag is tied to no player
        // store.
        Pokemon pokemon = properties(reward).create();
        pokemon.removeOriginalTrainer();
        UncatchableProperty.INSTANCE.catchable().apply(pokemon);
        pokemon.heal();
        return pokemon.saveToNBT(player.registryAccess(), new CompoundTag());
    }

    /** Finds an already reconciled artifact in only the player's own party or PC. */
    public static Pokemon find(ServerPlayer player, UUID id) {
        PokemonStoreManager storage = Cobblemon.INSTANCE.getStorage();
        Pokemon pokemon = storage.getParty(player).get(id);
        // The party is searched first and the PC only on a miss; null when neither holds the UUID.
        return pokemon != null ? pokemon : storage.getPC(player).get(id);
    }

    /** Whether the artifact found a place, and the pending durable write of its store. */
    public record Delivery(boolean hasSpace, CompletableFuture<Void> saved) {
    }

    /**
     * Reconciles one immutable NBT artifact. The legal states are therefore exactly:
     * existing in party, existing in PC, missing then added to party/PC, or no capacity.
     */
    public static Delivery deliver(ServerPlayer player, CompoundTag nbt) {
        PokemonStoreManager storage = Cobblemon.INSTANCE.getStorage();
        // Load from a copy so the caller's tag stays untouched.
        Pokemon snapshot = new Pokemon().loadFromNBT(player.registryAccess(), nbt.copy());
        PlayerPartyStore party = storage.getParty(player);
        PCStore pc = storage.getPC(player);
        // An artifact already present is not added again, so repeating a delivery of the same tag
        // is harmless and only re-saves the store that holds it.
        Pokemon existing = find(player, snapshot.getUuid());
        PokemonStore<?> target;
        if (existing != null) {
            target = party.get(snapshot.getUuid()) != null ? party : pc;
        } else {
            // Party first; the PC only when the party has no free slot.
            target = party.getFirstAvailablePosition() != null ? party : pc;
            // The PC fallback can be full too; a full store or a refused add both report no space
            // with nothing pending.
            if (target.getFirstAvailablePosition() == null || !target.add(snapshot))
                return new Delivery(false, CompletableFuture.completedFuture(null));
        }
        // Existing artifacts are flushed as well, so a retry still ends with a durable write.
        return new Delivery(true, flush(target, player));
    }

    private static FileBackedPokemonStoreFactory<?> durableFactory(PokemonStore<?> store) {
        // The first file-backed factory that caches the store wins; none raises "@error.storage".
        for (var factory : ((StoreManagerAccessor) Cobblemon.INSTANCE.getStorage()).aldelio$factories()) {
            if (factory instanceof FileBackedPokemonStoreFactory<?> file && file.isCached(store))
                return file;
        }
        throw new IllegalStateException("@error.storage");
    }

    private static CompletableFuture<Void> flush(PokemonStore<?> store, ServerPlayer player) {
        FileStoreAccessor access = (FileStoreAccessor) durableFactory(store);
        FileStoreAdapter adapter = access.aldelio$adapter();
        // Capture a coherent value before leaving the server thread.
        Object snapshot = adapter.serialize(store, player.registryAccess());
        UUID uuid = store.getUuid();
        Class type = store.getClass();
        return CompletableFuture.runAsync(() -> adapter.save(type, uuid, snapshot), access.aldelio$executor());
    }
}
