// Stand-in for Cobblemon's com.cobblemon.mod.common.Cobblemon: the mod object; here only its Pokémon
// storage, set up for the running server's world folder.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.api.storage.adapter.nbt.NBTStoreAdapter;
import com.cobblemon.mod.common.api.storage.factory.FileBackedPokemonStoreFactory;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public final class Cobblemon {
    /** Java callers use INSTANCE, as with Cobblemon's Kotlin object. */
    public static final Cobblemon INSTANCE = new Cobblemon();

    private final PokemonStoreManager storage = new PokemonStoreManager();
    private MinecraftServer storageServer;
    private Path storageWorld;

    private Cobblemon() {
    }

    /**
     * The store manager. The first use for a server (a new one after a restart) or a world folder
     * drops every factory (letting queued saves finish) and registers a fresh file-backed factory on
     * {@code <world>/pokemon}, so stores are read again from their files.
     */
    public synchronized PokemonStoreManager getStorage() {
        MinecraftServer server = host.Host.server();
        Path world = host.Host.worldDir();
        if (world == null) throw new IllegalStateException("No world folder: the server is not running");
        world = world.toAbsolutePath().normalize();
        if (server != storageServer || !world.equals(storageWorld)) {
            storage.unregisterAll();
            storage.registerFactory(Priority.NORMAL,
                    new FileBackedPokemonStoreFactory<>(new NBTStoreAdapter(world.resolve("pokemon"))));
            storageServer = server;
            storageWorld = world;
        }
        return storage;
    }
}
