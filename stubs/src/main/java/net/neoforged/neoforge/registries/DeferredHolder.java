// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredHolder: a reference to a registry entry by key,
// bound to the registered value once the registry holds it (get() before that throws).
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private R value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation valueName) {
        return create(ResourceKey.create(registryKey, valueName));
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    /** The registered value; throws when it is not registered yet. */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        bind(true);
        if (value == null) throw new IllegalStateException("Trying to access unbound value: " + key);
        return (T) value;
    }

    @Override
    public T value() {
        return get();
    }

    public ResourceLocation getId() {
        return key.location();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public boolean isBound() {
        bind(false);
        return value != null;
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    /** Binds to the value in the registry, once it is there. */
    protected final void bind(boolean throwOnMissingRegistry) {
        if (value != null) return;
        Registry<R> registry = registry(ResourceKey.createRegistryKey(key.registry()));
        if (registry == null) {
            if (throwOnMissingRegistry) throw new IllegalStateException("Registry not present for " + key);
            return;
        }
        value = registry.get(key);
    }

    /** The registry named by key in BuiltInRegistries.REGISTRY (NeoForge's own included), or null. */
    @SuppressWarnings("unchecked")
    static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        NeoForgeRegistries.init();
        return (Registry<T>) BuiltInRegistries.REGISTRY.get(key.location());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DeferredHolder<?, ?> that && key == that.key;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
