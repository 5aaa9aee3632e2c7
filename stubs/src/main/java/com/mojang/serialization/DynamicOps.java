// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps: how to read one serialized form (JSON through JsonOps).
package com.mojang.serialization;

import java.util.stream.Stream;

public interface DynamicOps<T> {
    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<MapLike<T>> getMap(T input);
}
