// Stand-in for Cobblemon's com.cobblemon.mod.common.pokemon.Pokemon: one Pokémon (uuid, species, form,
// level, shiny, original trainer, health, catchable flag) that round-trips through NBT.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Pokemon {
    private UUID uuid = UUID.randomUUID();
    private Species species = PokemonSpecies.getByName("bulbasaur");
    private FormData form = species.getStandardForm();
    private int level = 1;
    private boolean shiny;
    private UUID originalTrainer;
    private int currentHealth = getMaxHealth();
    private boolean uncatchable;

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public Species getSpecies() {
        return species;
    }

    /** Sets the species and resets the form to its standard form. */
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
        currentHealth = Math.min(currentHealth, getMaxHealth());
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
    }

    /** The original trainer's UUID, or null when the Pokémon has none. */
    public UUID getOriginalTrainer() {
        return originalTrainer;
    }

    public void setOriginalTrainer(UUID trainer) {
        this.originalTrainer = trainer;
    }

    public void removeOriginalTrainer() {
        this.originalTrainer = null;
    }

    /** A plain health figure growing with the level. */
    public int getMaxHealth() {
        return 10 + level * 2;
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    public void setCurrentHealth(int health) {
        this.currentHealth = Math.max(0, Math.min(getMaxHealth(), health));
    }

    public boolean isFainted() {
        return currentHealth <= 0;
    }

    /** Restores full health. */
    public void heal() {
        currentHealth = getMaxHealth();
    }

    public boolean isUncatchable() {
        return uncatchable;
    }

    /** Set through {@code UncatchableProperty}. */
    public void setUncatchable(boolean uncatchable) {
        this.uncatchable = uncatchable;
    }

    public Component getDisplayName() {
        return species.getTranslatedName();
    }

    /** Writes every field into the tag and returns it. */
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

    /** Reads what {@link #saveToNBT} wrote; an unknown species is an error. */
    public Pokemon loadFromNBT(HolderLookup.Provider registries, CompoundTag tag) {
        Species found = PokemonSpecies.getByIdentifier(ResourceLocation.parse(tag.getString("Species")));
        if (found == null) throw new IllegalArgumentException("Unknown species in Pokémon data: " + tag.getString("Species"));
        uuid = tag.getUUID("UUID");
        setSpecies(found);
        FormData savedForm = found.formByName(tag.getString("FormId"));
        form = savedForm == null ? found.getStandardForm() : savedForm;
        level = Math.max(1, Math.min(100, tag.getInt("Level")));
        shiny = tag.getBoolean("Shiny");
        originalTrainer = tag.hasUUID("OriginalTrainer") ? tag.getUUID("OriginalTrainer") : null;
        currentHealth = tag.contains("Health") ? Math.max(0, Math.min(getMaxHealth(), tag.getInt("Health"))) : getMaxHealth();
        uncatchable = tag.getBoolean("Uncatchable");
        return this;
    }

    @Override
    public String toString() {
        return species.getResourceIdentifier() + " " + uuid;
    }
}
