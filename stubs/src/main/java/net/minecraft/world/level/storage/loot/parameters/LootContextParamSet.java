// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.loot.parameters.LootContextParamSet
// (the parameters of a roll are not checked).
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSet {
}
