// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar: payload codecs and handlers.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /**
     * One static map is shared by every registrar and keyed by direction and id, so an id can be
     * registered once each way. NeoForge's registrar also has a version and playBidirectional.
     */
    private static final Map<String, Entry<?>> ENTRIES = new HashMap<>();

    public record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(true, new Entry<>(type, codec, handler));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(false, new Entry<>(type, codec, handler));
    }

    private PayloadRegistrar register(boolean toClient, Entry<?> entry) {
        if (ENTRIES.putIfAbsent(toClient + " " + entry.type().id(), entry) != null) {
            throw new IllegalStateException("Duplicate registration of payload " + entry.type().id());
        }
        return this;
    }

    /** Host side: the payload registered for the direction and id, or null. */
    public static Entry<?> entry(boolean toClient, ResourceLocation id) {
        return ENTRIES.get(toClient + " " + id);
    }
}
