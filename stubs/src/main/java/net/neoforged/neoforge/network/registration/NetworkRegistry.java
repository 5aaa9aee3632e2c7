// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.NetworkRegistry: the registered play payloads,
// by direction and id (codec, handler, version).
package net.neoforged.neoforge.network.registration;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    public enum Direction { TO_CLIENT, TO_SERVER }

    /** One registered payload type for one direction. */
    public record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version,
            boolean optional) {
    }

    private static final Map<Direction, Map<ResourceLocation, Entry<?>>> ENTRIES = new EnumMap<>(Direction.class);

    private NetworkRegistry() {
    }

    static synchronized <T extends CustomPacketPayload> void register(Direction direction, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version, boolean optional) {
        Map<ResourceLocation, Entry<?>> byId = ENTRIES.computeIfAbsent(direction, d -> new LinkedHashMap<>());
        if (byId.containsKey(type.id())) {
            throw new IllegalStateException("Duplicate registration of payload " + type.id() + " (" + direction + ")");
        }
        byId.put(type.id(), new Entry<>(type, codec, handler, version, optional));
    }

    /** The entry for a payload id in one direction, or null when none is registered. */
    public static synchronized Entry<?> get(Direction direction, ResourceLocation id) {
        Map<ResourceLocation, Entry<?>> byId = ENTRIES.get(direction);
        return byId == null ? null : byId.get(id);
    }
}
