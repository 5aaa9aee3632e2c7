// Stand-in for Cobblemon's com.cobblemon.mod.common.api.storage.PokemonStore: a fixed number of slots
// holding Pokémon, found by UUID, iterated in slot order, saved to and loaded from NBT.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public abstract class PokemonStore<P extends StorePosition> implements Iterable<Pokemon> {
    private final UUID uuid;
    private final Pokemon[] slots;

    protected PokemonStore(UUID uuid, int size) {
        this.uuid = uuid;
        this.slots = new Pokemon[size];
    }

    /** The store's id: the owning player's UUID. */
    public UUID getUuid() {
        return uuid;
    }

    /** Number of slots. */
    public int size() {
        return slots.length;
    }

    protected abstract P positionOf(int index);

    protected abstract int indexOf(P position);

    public Pokemon get(UUID pokemonId) {
        for (Pokemon pokemon : slots) if (pokemon != null && pokemon.getUuid().equals(pokemonId)) return pokemon;
        return null;
    }

    public Pokemon get(P position) {
        return slots[indexOf(position)];
    }

    /** The position holding this Pokémon, or null. */
    public P getPosition(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) if (slots[i] == pokemon) return positionOf(i);
        return null;
    }

    /** The flat slot index (0 to size - 1) holding this Pokémon, or -1. */
    public int getSlot(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) if (slots[i] == pokemon) return i;
        return -1;
    }

    /** The first empty slot, or null when the store is full. */
    public P getFirstAvailablePosition() {
        for (int i = 0; i < slots.length; i++) if (slots[i] == null) return positionOf(i);
        return null;
    }

    /** Puts the Pokémon in the first empty slot; false when the store is full. */
    public boolean add(Pokemon pokemon) {
        P position = getFirstAvailablePosition();
        if (position == null) return false;
        set(position, pokemon);
        return true;
    }

    /** Puts (or with null clears) one slot. */
    public void set(P position, Pokemon pokemon) {
        slots[indexOf(position)] = pokemon;
    }

    public boolean remove(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == pokemon) {
                slots[i] = null;
                return true;
            }
        }
        return false;
    }

    /** The positions that hold a Pokémon, in slot order. */
    public List<P> filledPositions() {
        List<P> filled = new ArrayList<>();
        for (int i = 0; i < slots.length; i++) if (slots[i] != null) filled.add(positionOf(i));
        return filled;
    }

    @Override
    public Iterator<Pokemon> iterator() {
        List<Pokemon> filled = new ArrayList<>();
        for (Pokemon pokemon : slots) if (pokemon != null) filled.add(pokemon);
        return filled.iterator();
    }

    /** Writes "UUID" and one "SlotN" compound per filled slot. */
    public CompoundTag saveToNBT(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putUUID("UUID", uuid);
        tag.putInt("Size", slots.length);
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) tag.put("Slot" + i, slots[i].saveToNBT(registries, new CompoundTag()));
        }
        return tag;
    }

    /** Replaces the contents with what {@link #saveToNBT} wrote. */
    public PokemonStore<P> loadFromNBT(CompoundTag tag, HolderLookup.Provider registries) {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = tag.contains("Slot" + i) ? new Pokemon().loadFromNBT(registries, tag.getCompound("Slot" + i)) : null;
        }
        return this;
    }
}
