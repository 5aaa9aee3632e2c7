// Stand-in for Cobblemon's com.cobblemon.mod.common.api.storage.StorePosition: a place in a Pokémon store.
package com.cobblemon.mod.common.api.storage;

public interface StorePosition {
}
