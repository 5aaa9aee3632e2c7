// Stand-in for Cobblemon's FileStoreAdapter: snapshots a store; writes or reads it as one file.
package com.cobblemon.mod.common.api.storage.adapter.flatfile;

import com.cobblemon.mod.common.api.storage.PokemonStore;

import java.util.UUID;

import net.minecraft.core.HolderLookup;

public interface FileStoreAdapter<S> {
    /** A snapshot of the store that no later change to the store affects. */
    S serialize(PokemonStore<?> store, HolderLookup.Provider registries);

    void save(Class<? extends PokemonStore<?>> storeClass, UUID uuid, S serialized);

    /** null when there is no file. */
    <T extends PokemonStore<?>> T load(Class<T> storeClass, UUID uuid, HolderLookup.Provider registries);
}
