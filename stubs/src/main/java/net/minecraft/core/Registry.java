// Stand-in for Minecraft 1.21.1's net.minecraft.core.Registry: values by id, in registration order.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** The id of the value, null when it is not registered (a defaulted registry answers its default id). */
    ResourceLocation getKey(T value);

    /** The value, null when absent (a defaulted registry answers its default value). */
    T get(ResourceLocation id);

    T get(ResourceKey<T> key);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    Set<Map.Entry<ResourceKey<T>, T>> entrySet();

    int size();

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    default Optional<T> getOptional(ResourceLocation id) {
        return containsKey(id) ? Optional.ofNullable(get(id)) : Optional.empty();
    }

    default Stream<T> stream() {
        return StreamSupport.stream(spliterator(), false);
    }

    /** Decodes a registered id to its value. */
    default Codec<T> byNameCodec() {
        // Encoding goes straight through getKey, so an unregistered value in a registry without a
        // default gives a null id instead of the error result Minecraft's codec returns.
        return ResourceLocation.CODEC.comapFlatMap(
                id -> getOptional(id).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key() + ": " + id)),
                this::getKey);
    }

    static <T> T register(Registry<? super T> registry, String name, T value) {
        return register(registry, ResourceLocation.parse(name), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        writable(registry).register(key, value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        return writable(registry).register(key, value);
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return registerForHolder(registry, ResourceKey.create(registry.key(), id), value);
    }

    private static <T> WritableRegistry<T> writable(Registry<T> registry) {
        // A registry that is not writable gives IllegalStateException here, whereas Minecraft
        // casts it and so fails with ClassCastException.
        if (!(registry instanceof WritableRegistry<T> writable)) throw new IllegalStateException("Registry " + registry.key() + " is not writable");
        return writable;
    }
}
