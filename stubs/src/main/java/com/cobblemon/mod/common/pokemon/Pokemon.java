// Stand-in for Cobblemon's Pokemon: one Pokémon that round-trips through NBT.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class Pokemon {
    private UUID uuid = UUID.randomUUID();
    private Species species = PokemonSpecies.getByName("bulbasaur");
    private FormData form = species.getStandardForm();
    private int level = 1;
    private boolean shiny;
    private UUID originalTrainer;
    private int currentHealth;
    private boolean uncatchable;

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public void setSpecies(Species species) {
        this.species = species;
        this.form = species.getStandardForm();
    }

    public FormData getForm() {
        return form;
    }

    public void setForm(FormData form) {
        this.form = form;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = Math.max(1, Math.min(100, level));
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    public UUID getOriginalTrainer() {
        return originalTrainer;
    }

    public void setOriginalTrainer(UUID trainer) {
        this.originalTrainer = trainer;
    }

    public void removeOriginalTrainer() {
        this.originalTrainer = null;
    }

    public void heal() {
        // Health here is a fixed 10 + 2 × level, not Cobblemon's computed HP stat; level 5 heals
        // to 20.
        currentHealth = 10 + level * 2;
    }

    public void setUncatchable(boolean uncatchable) {
        this.uncatchable = uncatchable;
    }

    public CompoundTag saveToNBT(HolderLookup.Provider registries, CompoundTag tag) {
        tag.putUUID("UUID", uuid);
        tag.putString("Species", species.getResourceIdentifier().toString());
        tag.putString("FormId", form.getName());
        tag.putInt("Level", level);
        tag.putBoolean("Shiny", shiny);
        if (originalTrainer != null) tag.putUUID("OriginalTrainer", originalTrainer);
        tag.putInt("Health", currentHealth);
        tag.putBoolean("Uncatchable", uncatchable);
        return tag;
    }

    public Pokemon loadFromNBT(HolderLookup.Provider registries, CompoundTag tag) {
        Species found = PokemonSpecies.getByIdentifier(ResourceLocation.parse(tag.getString("Species")));
        if (found == null) throw new IllegalArgumentException("Unknown species: " + tag.getString("Species"));
        uuid = tag.getUUID("UUID");
        species = found;
        form = found.formByName(tag.getString("FormId"));
        setLevel(tag.getInt("Level"));
        shiny = tag.getBoolean("Shiny");
        originalTrainer = tag.hasUUID("OriginalTrainer") ? tag.getUUID("OriginalTrainer") : null;
        currentHealth = tag.getInt("Health");
        uncatchable = tag.getBoolean("Uncatchable");
        return this;
    }
}
