// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.trading.ItemCost.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * No component predicate, unlike vanilla.
 */
public record ItemCost(Item item, int count) {
    public ItemStack itemStack() {
        return new ItemStack(item, count);
    }
}
