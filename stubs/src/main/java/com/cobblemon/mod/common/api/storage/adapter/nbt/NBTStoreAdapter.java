// Stand-in for Cobblemon's com.cobblemon.mod.common.api.storage.adapter.nbt.NBTStoreAdapter: stores as
// compressed NBT files, <root>/<partystore|pcstore>/<uuid>.dat.
package com.cobblemon.mod.common.api.storage.adapter.nbt;

import com.cobblemon.mod.common.api.storage.PokemonStore;
import com.cobblemon.mod.common.api.storage.adapter.flatfile.FileStoreAdapter;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

public class NBTStoreAdapter implements FileStoreAdapter<CompoundTag> {
    private final Path rootFolder;

    /** rootFolder is the world's "pokemon" folder. */
    public NBTStoreAdapter(Path rootFolder) {
        this.rootFolder = rootFolder;
    }

    public Path getRootFolder() {
        return rootFolder;
    }

    /** The folder name of a store class: partystore, pcstore, else the lower-case class name. */
    public static String folderName(Class<?> storeClass) {
        if (PlayerPartyStore.class.isAssignableFrom(storeClass)) return "partystore";
        if (PCStore.class.isAssignableFrom(storeClass)) return "pcstore";
        return storeClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    public Path getFile(Class<?> storeClass, UUID uuid) {
        return rootFolder.resolve(folderName(storeClass)).resolve(uuid + ".dat");
    }

    @Override
    public CompoundTag serialize(PokemonStore<?> store, HolderLookup.Provider registries) {
        return store.saveToNBT(new CompoundTag(), registries);
    }

    /** Writes a temporary file beside the target, then moves it over the target. */
    @Override
    public void save(Class<? extends PokemonStore<?>> storeClass, UUID uuid, CompoundTag serialized) {
        Path file = getFile(storeClass, uuid);
        try {
            Files.createDirectories(file.getParent());
            Path temp = file.resolveSibling(uuid + ".dat.tmp");
            NbtIo.writeCompressed(serialized, temp);
            try {
                Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (java.nio.file.AtomicMoveNotSupportedException unsupported) {
                Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException error) {
            throw new UncheckedIOException("Cannot save Pokémon store " + file, error);
        }
    }

    @Override
    public <T extends PokemonStore<?>> T load(Class<T> storeClass, UUID uuid, HolderLookup.Provider registries) {
        Path file = getFile(storeClass, uuid);
        if (!Files.isRegularFile(file)) return null;
        try {
            CompoundTag tag = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
            T store = storeClass.getConstructor(UUID.class).newInstance(uuid);
            store.loadFromNBT(tag, registries);
            return store;
        } catch (IOException error) {
            throw new UncheckedIOException("Cannot read Pokémon store " + file, error);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Cannot create store " + storeClass.getName(), error);
        }
    }
}
