// Stand-in for Cobblemon's PlayerPartyStore: a player's party of 6 slots.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.api.storage.PokemonStore;

import java.util.UUID;

public class PlayerPartyStore extends PokemonStore<Integer> {
    public PlayerPartyStore(UUID playerId) {
        super(playerId, 6);
    }
}
