// Stand-in for Cobblemon's PokemonItem: the "cobblemon:pokemon_model" item; stacks carry a species and aspects.
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector4f;

public class PokemonItem extends Item {
    /** Stand-in helper: the registered model item. */
    public static final PokemonItem MODEL = Registry.register(BuiltInRegistries.ITEM, "cobblemon:pokemon_model",
            new PokemonItem(new Item.Properties().stacksTo(1)));

    public PokemonItem(Item.Properties properties) {
        super(properties);
    }

    /** The tint is not kept. */
    public static ItemStack from(Species species, Set<String> aspects, int count, Vector4f tint) {
        CompoundTag data = new CompoundTag();
        data.putString("species", species.getResourceIdentifier().toString());
        ListTag list = new ListTag();
        for (String aspect : new TreeSet<>(aspects)) list.add(StringTag.valueOf(aspect));
        data.put("aspects", list);
        ItemStack stack = new ItemStack(MODEL, count);
        stack.setComponent("cobblemon:pokemon_item", data);
        return stack;
    }
}
