// Stand-in for Cobblemon's com.cobblemon.mod.common.api.storage.PokemonStoreManager: asks its factories,
// in priority order, for a player's party and PC.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.PrioritizedList;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.storage.factory.PokemonStoreFactory;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PokemonStoreManager {
    private final PrioritizedList<PokemonStoreFactory> factories = new PrioritizedList<>();

    public void registerFactory(Priority priority, PokemonStoreFactory factory) {
        factories.add(priority, factory);
    }

    public void unregisterFactory(PokemonStoreFactory factory) {
        factories.remove(factory);
    }

    /** Removes every factory, shutting each down. */
    public void unregisterAll() {
        for (PokemonStoreFactory factory : factories) factory.shutdown();
        factories.clear();
    }

    public PlayerPartyStore getParty(UUID playerId) {
        for (PokemonStoreFactory factory : factories) {
            PlayerPartyStore store = factory.getPlayerParty(playerId);
            if (store != null) return store;
        }
        throw new IllegalStateException("No factory provides a party for " + playerId);
    }

    public PlayerPartyStore getParty(ServerPlayer player) {
        return getParty(player.getUUID());
    }

    public PCStore getPC(UUID playerId) {
        for (PokemonStoreFactory factory : factories) {
            PCStore store = factory.getPC(playerId);
            if (store != null) return store;
        }
        throw new IllegalStateException("No factory provides a PC for " + playerId);
    }

    public PCStore getPC(ServerPlayer player) {
        return getPC(player.getUUID());
    }
}
