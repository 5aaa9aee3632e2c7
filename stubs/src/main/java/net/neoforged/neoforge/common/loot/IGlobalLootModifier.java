// Stand-in for NeoForge's net.neoforged.neoforge.common.loot.IGlobalLootModifier: a global loot modifier, applied to
// the items of every loot table roll (see LootModifierManager), and the codec of its loot conditions.
package net.neoforged.neoforge.common.loot;

import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public interface IGlobalLootModifier {
    /** The "conditions" array of a modifier file: a list of loot item conditions. */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = LootItemCondition.DIRECT_CODEC.listOf()
            .xmap(list -> list.toArray(LootItemCondition[]::new), List::of);

    /** Returns the loot after this modifier (the list given, changed, or another one). */
    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    /** The codec registered in NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS for this modifier. */
    MapCodec<? extends IGlobalLootModifier> codec();
}
