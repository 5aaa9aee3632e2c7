// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.CreativeModeTab: a creative inventory tab (only its identity).
package net.minecraft.world.item;

public class CreativeModeTab {
}
