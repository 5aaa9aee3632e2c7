// Stand-in for Cobblemon's Cobblemon: the mod object; here only its Pokémon storage.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.api.storage.adapter.nbt.NBTStoreAdapter;
import com.cobblemon.mod.common.api.storage.factory.FileBackedPokemonStoreFactory;

import net.minecraft.server.MinecraftServer;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    private final PokemonStoreManager storage = new PokemonStoreManager();
    private MinecraftServer storageServer;

    private Cobblemon() {
    }

    /** A new server (also after a restart) gets a fresh factory, so stores are read again from their files. */
    public synchronized PokemonStoreManager getStorage() {
        MinecraftServer server = host.Host.server();
        if (server != storageServer) {
            storage.unregisterAll();
            storage.registerFactory(new FileBackedPokemonStoreFactory<>(new NBTStoreAdapter(host.Host.worldDir().resolve("pokemon"))));
            storageServer = server;
        }
        return storage;
    }
}
