// Stand-in for Minecraft 1.21.1's net.minecraft.core.HolderLookup: only its Provider type (a RegistryAccess is one)
// is passed around; nothing looks entries up through it.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
