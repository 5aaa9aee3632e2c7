// Stand-in for Cobblemon's com.cobblemon.mod.common.api.storage.party.PlayerPartyStore: a player's
// party of 6 slots.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.api.storage.PokemonStore;

import java.util.UUID;

public class PlayerPartyStore extends PokemonStore<PartyPosition> {
    public static final int SLOTS = 6;

    public PlayerPartyStore(UUID playerId) {
        super(playerId, SLOTS);
    }

    @Override
    protected PartyPosition positionOf(int index) {
        return new PartyPosition(index);
    }

    @Override
    protected int indexOf(PartyPosition position) {
        return position.slot();
    }
}
