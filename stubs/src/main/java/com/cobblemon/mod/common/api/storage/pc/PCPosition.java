// Stand-in for Cobblemon's com.cobblemon.mod.common.api.storage.pc.PCPosition: a box and a slot in it.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.api.storage.StorePosition;

public record PCPosition(int box, int slot) implements StorePosition {
    @Override
    public String toString() {
        return box + "/" + slot;
    }
}
