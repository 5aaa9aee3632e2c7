// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.Rarity: an item's rarity (name colour).
package net.minecraft.world.item;

public enum Rarity {
    EPIC
}
