// Stand-in for Cobblemon's com.cobblemon.mod.common.item.PokemonItem: the "cobblemon:pokemon_model" item,
// whose stacks carry a species and aspects (to be drawn as that Pokémon).
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector4f;

public class PokemonItem extends Item {
    /** The component id under which a stack keeps its species and aspects. */
    public static final String COMPONENT = "cobblemon:pokemon_item";

    public PokemonItem(Item.Properties properties) {
        super(properties);
    }

    /** A stack of the model item showing the species with the aspects; the tint is not kept. */
    public static ItemStack from(Species species, Set<String> aspects, int count, Vector4f tint) {
        ItemStack stack = new ItemStack(CobblemonItems.pokemonModel(), count);
        CompoundTag data = new CompoundTag();
        data.putString("species", species.getResourceIdentifier().toString());
        ListTag list = new ListTag();
        for (String aspect : new TreeSet<>(aspects)) list.add(StringTag.valueOf(aspect));
        data.put("aspects", list);
        stack.setComponent(COMPONENT, data);
        return stack;
    }

    /** The species a stack shows, or null. */
    public static Species getSpecies(ItemStack stack) {
        CompoundTag data = data(stack);
        if (data == null) return null;
        ResourceLocation id = ResourceLocation.tryParse(data.getString("species"));
        return id == null ? null : PokemonSpecies.getByIdentifier(id);
    }

    /** The aspects a stack shows (empty when none). */
    public static Set<String> getAspects(ItemStack stack) {
        Set<String> aspects = new LinkedHashSet<>();
        CompoundTag data = data(stack);
        if (data != null) {
            ListTag list = data.getList("aspects", Tag.TAG_STRING);
            for (int i = 0; i < list.size(); i++) aspects.add(list.getString(i));
        }
        return aspects;
    }

    private static CompoundTag data(ItemStack stack) {
        CompoundTag components = stack.getComponentsTag();
        return components == null || !components.contains(COMPONENT) ? null : components.getCompound(COMPONENT);
    }

    /** The species' name when the stack shows one. */
    @Override
    public Component getName(ItemStack stack) {
        Species species = getSpecies(stack);
        return species == null ? super.getName(stack) : species.getTranslatedName();
    }
}
