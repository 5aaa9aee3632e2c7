// Stand-in for Cobblemon's PokemonStoreManager: asks its factories, in order, for a player's party and PC.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.PrioritizedList;
import com.cobblemon.mod.common.api.storage.factory.PokemonStoreFactory;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;

import java.util.function.Function;

import net.minecraft.server.level.ServerPlayer;

public class PokemonStoreManager {
    private final PrioritizedList<PokemonStoreFactory> factories = new PrioritizedList<>();

    public void registerFactory(PokemonStoreFactory factory) {
        factories.add(factory);
    }

    public void unregisterAll() {
        for (PokemonStoreFactory factory : factories) factory.shutdown();
        factories.clear();
    }

    public PlayerPartyStore getParty(ServerPlayer player) {
        return first(factory -> factory.getPlayerParty(player.getUUID()));
    }

    public PCStore getPC(ServerPlayer player) {
        return first(factory -> factory.getPC(player.getUUID()));
    }

    private <T> T first(Function<PokemonStoreFactory, T> lookup) {
        for (PokemonStoreFactory factory : factories) {
            T store = lookup.apply(factory);
            if (store != null) return store;
        }
        // This stub throws IllegalStateException here; Cobblemon's manager throws its own
        // NoPokemonStoreException when no factory supplies the store.
        throw new IllegalStateException("No Pokémon store factory handles this player");
    }
}
