// Stand-in for Cobblemon's NBTStoreAdapter: NBT files <root>/<partystore|pcstore>/<uuid>.dat.
package com.cobblemon.mod.common.api.storage.adapter.nbt;

import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.api.storage.adapter.flatfile.FileStoreAdapter;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

public class NBTStoreAdapter implements FileStoreAdapter<CompoundTag> {
    private final Path rootFolder;

    public NBTStoreAdapter(Path rootFolder) {
        this.rootFolder = rootFolder;
    }

    private Path file(Class<?> storeClass, UUID uuid) {
        String folder = PlayerPartyStore.class.isAssignableFrom(storeClass) ? "partystore" : "pcstore";
        return rootFolder.resolve(folder).resolve(uuid + ".dat");
    }

    @Override
    public CompoundTag serialize(PokemonStore<?> store, HolderLookup.Provider registries) {
        return store.saveToNBT(new CompoundTag(), registries);
    }

    @Override
    public void save(Class<? extends PokemonStore<?>> storeClass, UUID uuid, CompoundTag serialized) {
        Path file = file(storeClass, uuid);
        try {
            Files.createDirectories(file.getParent());
            NbtIo.writeCompressed(serialized, file);
        } catch (IOException error) {
            throw new IllegalStateException("Cannot save Pokémon store " + file, error);
        }
    }

    @Override
    public <T extends PokemonStore<?>> T load(Class<T> storeClass, UUID uuid, HolderLookup.Provider registries) {
        Path file = file(storeClass, uuid);
        if (!Files.isRegularFile(file)) return null;
        try {
            T store = storeClass.getConstructor(UUID.class).newInstance(uuid);
            store.loadFromNBT(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()), registries);
            return store;
        } catch (IOException | ReflectiveOperationException error) {
            throw new IllegalStateException("Cannot read Pokémon store " + file, error);
        }
    }
}
