/*
 * Exposes the adapter and save executor kept inside Cobblemon's file-backed Pokémon store factory;
 * remap is off, so these field names are used exactly as written.
 */
package br.com.aldelio.roulette.mixin;

import com.cobblemon.mod.common.api.storage.adapter.flatfile.FileStoreAdapter;
import com.cobblemon.mod.common.api.storage.factory.FileBackedPokemonStoreFactory;

import java.util.concurrent.ExecutorService;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = FileBackedPokemonStoreFactory.class, remap = false)
public interface FileStoreAccessor {
    @Accessor("adapter") FileStoreAdapter<?> aldelio$adapter();
    @Accessor("saveExecutor") ExecutorService aldelio$executor();
}
