// Stand-in for Cobblemon's PokemonStoreFactory: supplies a player's stores, or null when it does not handle them.
package com.cobblemon.mod.common.api.storage.factory;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;

import java.util.UUID;

public interface PokemonStoreFactory {
    PlayerPartyStore getPlayerParty(UUID playerId);

    PCStore getPC(UUID playerId);

    default void shutdown() {
    }
}
