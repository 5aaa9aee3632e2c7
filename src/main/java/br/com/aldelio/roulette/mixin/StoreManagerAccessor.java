/*
 * Exposes the prioritized list of store factories held by Cobblemon's PokemonStoreManager; remap
 * is off, so the field name is used exactly as written.
 */
package br.com.aldelio.roulette.mixin;

import com.cobblemon.mod.common.api.PrioritizedList;
import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.api.storage.factory.PokemonStoreFactory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = PokemonStoreManager.class, remap = false)
public interface StoreManagerAccessor {
    @Accessor("factories") PrioritizedList<PokemonStoreFactory> aldelio$factories();
}
