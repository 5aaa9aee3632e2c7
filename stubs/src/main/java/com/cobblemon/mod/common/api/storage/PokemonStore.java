// Stand-in for Cobblemon's PokemonStore: a fixed number of slots (a plain slot list stands in for positions P).
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public abstract class PokemonStore<P> implements Iterable<Pokemon> {
    private final UUID uuid;
    private final int size;
    private final List<Pokemon> slots = new ArrayList<>();

    protected PokemonStore(UUID uuid, int size) {
        this.uuid = uuid;
        this.size = size;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Pokemon get(UUID pokemonId) {
        for (Pokemon pokemon : slots) if (pokemon.getUuid().equals(pokemonId)) return pokemon;
        return null;
    }

    /** The first empty slot's index, or null when full. */
    public Integer getFirstAvailablePosition() {
        // Slots here fill from the front with no gaps, so the first free index is the count; a
        // Cobblemon PC lets a Pokémon sit in any box slot.
        return slots.size() < size ? slots.size() : null;
    }

    public boolean add(Pokemon pokemon) {
        if (slots.size() >= size) return false;
        slots.add(pokemon);
        return true;
    }

    @Override
    public Iterator<Pokemon> iterator() {
        return List.copyOf(slots).iterator();
    }

    public CompoundTag saveToNBT(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putUUID("UUID", uuid);
        ListTag list = new ListTag();
        for (Pokemon pokemon : slots) list.add(pokemon.saveToNBT(registries, new CompoundTag()));
        tag.put("Slots", list);
        return tag;
    }

    public PokemonStore<P> loadFromNBT(CompoundTag tag, HolderLookup.Provider registries) {
        slots.clear();
        ListTag list = tag.getList("Slots", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size() && i < size; i++) slots.add(new Pokemon().loadFromNBT(registries, list.getCompound(i)));
        return this;
    }
}
