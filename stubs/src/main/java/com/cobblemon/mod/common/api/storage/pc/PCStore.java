// Stand-in for Cobblemon's PCStore: a player's PC, here 12 slots.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.api.storage.PokemonStore;

import java.util.UUID;

public class PCStore extends PokemonStore<Integer> {
    public PCStore(UUID playerId) {
        super(playerId, 12);
    }
}
