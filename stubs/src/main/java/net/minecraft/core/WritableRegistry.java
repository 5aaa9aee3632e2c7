// Stand-in for Minecraft 1.21.1's net.minecraft.core.WritableRegistry: a registry that takes new entries.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface WritableRegistry<T> extends Registry<T> {
    /** Adds an entry; throws IllegalStateException for a duplicate key or value, or when frozen. */
    Holder.Reference<T> register(ResourceKey<T> key, T value);
}
