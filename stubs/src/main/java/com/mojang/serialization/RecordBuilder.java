// Stand-in for DataFixerUpper's com.mojang.serialization.RecordBuilder: collects the fields of an encoded record.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public interface RecordBuilder<T> {
    DynamicOps<T> ops();

    RecordBuilder<T> add(T key, DataResult<T> value);

    default RecordBuilder<T> add(String key, T value) {
        return add(ops().createString(key), DataResult.success(value));
    }

    default RecordBuilder<T> add(String key, DataResult<T> value) {
        return add(ops().createString(key), value);
    }

    default <E> RecordBuilder<T> add(String key, E input, Encoder<E> encoder) {
        return add(key, encoder.encodeStart(ops(), input));
    }

    RecordBuilder<T> withErrorsFrom(DataResult<?> result);

    /** Builds the map, merged into the prefix. */
    DataResult<T> build(T prefix);

    /** The plain map builder. */
    final class MapBuilder<T> implements RecordBuilder<T> {
        private final DynamicOps<T> ops;
        private final Map<T, T> entries = new LinkedHashMap<>();
        private String error;

        public MapBuilder(DynamicOps<T> ops) {
            this.ops = ops;
        }

        @Override
        public DynamicOps<T> ops() {
            return ops;
        }

        @Override
        public RecordBuilder<T> add(T key, DataResult<T> value) {
            value.result().ifPresent(v -> entries.put(key, v));
            value.error().ifPresent(e -> addError(e.message()));
            return this;
        }

        @Override
        public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
            result.error().ifPresent(e -> addError(e.message()));
            return this;
        }

        private void addError(String message) {
            error = error == null ? message : error + "; " + message;
        }

        @Override
        public DataResult<T> build(T prefix) {
            DataResult<T> result = ops.mergeToMap(prefix, entries);
            if (error != null) {
                String message = error;
                return DataResult.error(() -> message, result.resultOrPartial().orElse(null));
            }
            return result;
        }
    }
}
