// Stand-in for Cobblemon's com.cobblemon.mod.common.api.storage.factory.FileBackedPokemonStoreFactory:
// keeps the stores it loaded (from their files, or new and empty) in a cache; files are written
// through its adapter on its save executor.
package com.cobblemon.mod.common.api.storage.factory;

import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.api.storage.adapter.flatfile.FileStoreAdapter;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.HolderLookup;

public class FileBackedPokemonStoreFactory<S> implements PokemonStoreFactory {
    private final FileStoreAdapter<S> adapter;
    private final ExecutorService saveExecutor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Pokémon store saver");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();
    private final Map<UUID, PCStore> pcs = new HashMap<>();

    public FileBackedPokemonStoreFactory(FileStoreAdapter<S> adapter) {
        this.adapter = adapter;
    }

    @Override
    public synchronized PlayerPartyStore getPlayerParty(UUID playerId) {
        return parties.computeIfAbsent(playerId, id -> {
            PlayerPartyStore loaded = adapter.load(PlayerPartyStore.class, id, null);
            return loaded != null ? loaded : new PlayerPartyStore(id);
        });
    }

    @Override
    public synchronized PCStore getPC(UUID playerId) {
        return pcs.computeIfAbsent(playerId, id -> {
            PCStore loaded = adapter.load(PCStore.class, id, null);
            return loaded != null ? loaded : new PCStore(id);
        });
    }

    /** Whether this very store object is the one this factory holds for its UUID. */
    public synchronized boolean isCached(PokemonStore<?> store) {
        if (store instanceof PlayerPartyStore) return parties.get(store.getUuid()) == store;
        if (store instanceof PCStore) return pcs.get(store.getUuid()) == store;
        return false;
    }

    /** Serializes the store now and writes it on the save executor. */
    @SuppressWarnings("unchecked")
    public CompletableFuture<Void> save(PokemonStore<?> store, HolderLookup.Provider registries) {
        S snapshot = adapter.serialize(store, registries);
        Class<? extends PokemonStore<?>> type = (Class<? extends PokemonStore<?>>) store.getClass();
        UUID uuid = store.getUuid();
        return CompletableFuture.runAsync(() -> adapter.save(type, uuid, snapshot), saveExecutor);
    }

    public FileStoreAdapter<S> getAdapter() {
        return adapter;
    }

    /** Lets queued saves finish (up to 10 seconds), then stops the executor. */
    @Override
    public void shutdown() {
        saveExecutor.shutdown();
        try {
            saveExecutor.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
