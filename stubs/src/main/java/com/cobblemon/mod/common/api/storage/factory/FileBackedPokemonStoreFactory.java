// Stand-in for Cobblemon's FileBackedPokemonStoreFactory: caches stores; saves go through its adapter and executor.
package com.cobblemon.mod.common.api.storage.factory;

import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.api.storage.adapter.flatfile.FileStoreAdapter;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public class FileBackedPokemonStoreFactory<S> implements PokemonStoreFactory {
    private final FileStoreAdapter<S> adapter;
    private final ExecutorService saveExecutor =
            Executors.newSingleThreadExecutor(Thread.ofPlatform().name("Pokémon store saver").daemon().factory());
    private final Map<String, PokemonStore<?>> cache = new HashMap<>();

    public FileBackedPokemonStoreFactory(FileStoreAdapter<S> adapter) {
        this.adapter = adapter;
    }

    @Override
    public PlayerPartyStore getPlayerParty(UUID playerId) {
        return get(PlayerPartyStore.class, playerId, PlayerPartyStore::new);
    }

    @Override
    public PCStore getPC(UUID playerId) {
        return get(PCStore.class, playerId, PCStore::new);
    }

    private synchronized <T extends PokemonStore<?>> T get(Class<T> type, UUID id, Function<UUID, T> create) {
        return type.cast(cache.computeIfAbsent(type.getSimpleName() + id, key -> {
            T loaded = adapter.load(type, id, null);
            return loaded != null ? loaded : create.apply(id);
        }));
    }

    public synchronized boolean isCached(PokemonStore<?> store) {
        return cache.containsValue(store);
    }

    @Override
    public void shutdown() {
        // This shutdown only stops the executor; Cobblemon's factory saves its cached stores when
        // shut down, while nothing in this stub writes a store to its adapter.
        saveExecutor.shutdown();
        try {
            saveExecutor.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
