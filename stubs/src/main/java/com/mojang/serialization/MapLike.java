// Stand-in for DataFixerUpper's com.mojang.serialization.MapLike: read access to a serialized map.
package com.mojang.serialization;

import java.util.stream.Stream;

import com.mojang.datafixers.util.Pair;

public interface MapLike<T> {
    /** The value under a key, null when absent. */
    T get(T key);

    T get(String key);

    Stream<Pair<T, T>> entries();
}
