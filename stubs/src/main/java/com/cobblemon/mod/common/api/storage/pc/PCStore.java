// Stand-in for Cobblemon's com.cobblemon.mod.common.api.storage.pc.PCStore: a player's PC, here 2 boxes
// of 6 slots (12 in all).
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.api.storage.PokemonStore;

import java.util.UUID;

public class PCStore extends PokemonStore<PCPosition> {
    public static final int BOXES = 2;
    public static final int BOX_SIZE = 6;

    public PCStore(UUID playerId) {
        super(playerId, BOXES * BOX_SIZE);
    }

    @Override
    protected PCPosition positionOf(int index) {
        return new PCPosition(index / BOX_SIZE, index % BOX_SIZE);
    }

    @Override
    protected int indexOf(PCPosition position) {
        return position.box() * BOX_SIZE + position.slot();
    }
}
