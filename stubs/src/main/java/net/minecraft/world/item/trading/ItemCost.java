// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.trading.ItemCost: what a trade asks for (an item
// and a count).
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public record ItemCost(Item item, int count) {
    public ItemCost(ItemLike item, int count) {
        this(item.asItem(), count);
    }

    public ItemCost(ItemLike item) {
        this(item, 1);
    }

    /** A fresh stack of the cost. */
    public ItemStack itemStack() {
        return new ItemStack(item, count);
    }

    /** Whether stack holds at least this cost's item (the count is checked by the caller). */
    public boolean test(ItemStack stack) {
        return stack.is(item);
    }
}
