// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps: how to read and build one serialized form
// (JSON through JsonOps).
package com.mojang.serialization;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.mojang.datafixers.util.Pair;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createString(String value);

    T createBoolean(boolean value);

    T createList(Stream<T> values);

    T createMap(Stream<Pair<T, T>> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<MapLike<T>> getMap(T input);

    default T emptyMap() {
        return createMap(Stream.empty());
    }

    default T emptyList() {
        return createList(Stream.empty());
    }

    default T createByte(byte value) { return createNumeric(value); }
    default T createShort(short value) { return createNumeric(value); }
    default T createInt(int value) { return createNumeric(value); }
    default T createLong(long value) { return createNumeric(value); }
    default T createFloat(float value) { return createNumeric(value); }
    default T createDouble(double value) { return createNumeric(value); }

    default T createMap(Map<T, T> map) {
        return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())));
    }

    default DataResult<Stream<Pair<T, T>>> getMapValues(T input) {
        return getMap(input).map(MapLike::entries);
    }

    default DataResult<Consumer<Consumer<T>>> getList(T input) {
        return getStream(input).map(s -> consumer -> s.forEach(consumer));
    }

    default DataResult<ByteBuffer> getByteBuffer(T input) {
        return getStream(input).flatMap(stream -> {
            List<T> list = stream.collect(Collectors.toList());
            ByteBuffer buffer = ByteBuffer.allocate(list.size());
            for (T element : list) {
                DataResult<Number> n = getNumberValue(element);
                if (n.isError()) return DataResult.error(() -> "Some elements are not bytes: " + input);
                buffer.put(n.result().get().byteValue());
            }
            buffer.flip();
            return DataResult.success(buffer);
        });
    }

    default T get(T input, String key) {
        return getMap(input).result().map(m -> m.get(key)).orElse(null);
    }

    /** Adds the entries to a map value (or to an empty one). */
    default DataResult<T> mergeToMap(T map, Map<T, T> values) {
        if (map != null && !map.equals(empty())) {
            DataResult<MapLike<T>> existing = getMap(map);
            if (existing.isError()) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
            Map<T, T> merged = new LinkedHashMap<>();
            existing.result().get().entries().forEach(p -> merged.put(p.getFirst(), p.getSecond()));
            merged.putAll(values);
            return DataResult.success(createMap(merged));
        }
        return DataResult.success(createMap(values));
    }

    default RecordBuilder<T> mapBuilder() {
        return new RecordBuilder.MapBuilder<>(this);
    }
}
