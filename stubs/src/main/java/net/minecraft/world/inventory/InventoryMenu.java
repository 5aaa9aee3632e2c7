// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.InventoryMenu: the player's own inventory screen menu.
package net.minecraft.world.inventory;

public class InventoryMenu extends AbstractContainerMenu {
}
