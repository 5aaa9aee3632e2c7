// Stand-in for DataFixerUpper's com.mojang.serialization.MapLike: read access to a serialized map.
package com.mojang.serialization;

public interface MapLike<T> {
    /** The value under a key, null when absent. */
    T get(String key);
}
