// Stand-in for Cobblemon's com.cobblemon.mod.common.api.storage.adapter.flatfile.FileStoreAdapter: turns
// a store into a serialized value (on the server thread) and writes or reads it as one file per store.
package com.cobblemon.mod.common.api.storage.adapter.flatfile;

import com.cobblemon.mod.common.api.storage.PokemonStore;

import java.util.UUID;

import net.minecraft.core.HolderLookup;

public interface FileStoreAdapter<S> {
    /** A snapshot of the store that no later change to the store affects. */
    S serialize(PokemonStore<?> store, HolderLookup.Provider registries);

    /** Writes the snapshot as the file of the store of that class and UUID; failures are unchecked. */
    void save(Class<? extends PokemonStore<?>> storeClass, UUID uuid, S serialized);

    /** The store read from its file, or null when there is no file. */
    <T extends PokemonStore<?>> T load(Class<T> storeClass, UUID uuid, HolderLookup.Provider registries);
}
