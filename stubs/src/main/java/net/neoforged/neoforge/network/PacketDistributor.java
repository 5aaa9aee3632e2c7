// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: sends payloads between the host's client
// and its integrated server. Each payload is encoded with the StreamCodec registered for its type and direction into a
// RegistryFriendlyByteBuf, decoded from those bytes on the other side, and handed to the handler registered for that
// direction: client-bound ones to the client handler (context.player() = the client's player), server-bound ones to the
// server handler (context.player() = the sending ServerPlayer, the host's player). Delivery is immediate; a payload
// sent while another is being handled is delivered right after that handler returns, never inside it. A payload that
// fails to encode or decode, or whose handler throws, is dropped with an [error] line and a log entry (the real
// connection would be closed); a payload type not registered for the direction throws, as NeoForge does.
package net.neoforged.neoforge.network;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.network.registration.NetworkRegistry.Direction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PacketDistributor {
    private static final Logger LOGGER = LoggerFactory.getLogger(PacketDistributor.class);
    private static final Deque<Runnable> PENDING = new ArrayDeque<>();
    private static boolean delivering;

    private PacketDistributor() {
    }

    /** Sends payloads from the server to one player's client. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(Direction.TO_CLIENT, player, payload);
        for (CustomPacketPayload more : payloads) send(Direction.TO_CLIENT, player, more);
    }

    /** Sends payloads from the client to the server. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(Direction.TO_SERVER, host.Host.player(), payload);
        for (CustomPacketPayload more : payloads) send(Direction.TO_SERVER, host.Host.player(), more);
    }

    /** @param player the receiving ServerPlayer (client-bound) or the sending one (server-bound) */
    private static void send(Direction direction, ServerPlayer player, CustomPacketPayload payload) {
        NetworkRegistry.Entry<?> entry = NetworkRegistry.get(direction, payload.type().id());
        if (entry == null) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered to be sent "
                    + (direction == Direction.TO_CLIENT ? "to the client" : "to the server"));
        }
        byte[] bytes;
        try {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(registryAccess());
            encode(entry, buffer, payload);
            bytes = buffer.toByteArray();
        } catch (RuntimeException error) {
            fail("could not encode", payload, error);
            return;
        }
        PENDING.add(() -> deliver(direction, entry, bytes, player));
        if (delivering) return;
        delivering = true;
        try {
            while (!PENDING.isEmpty()) PENDING.poll().run();
        } finally {
            delivering = false;
            PENDING.clear();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void encode(NetworkRegistry.Entry<T> entry, RegistryFriendlyByteBuf buffer,
            CustomPacketPayload payload) {
        ((StreamCodec<? super RegistryFriendlyByteBuf, T>) entry.codec()).encode(buffer, (T) payload);
    }

    private static <T extends CustomPacketPayload> void deliver(Direction direction, NetworkRegistry.Entry<T> entry,
            byte[] bytes, ServerPlayer serverPlayer) {
        T received;
        try {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(bytes, registryAccess());
            received = entry.codec().decode(buffer);
            if (buffer.readableBytes() > 0) {
                throw new IllegalStateException("Payload " + entry.type().id() + " was larger than expected, "
                        + buffer.readableBytes() + " bytes left after decoding");
            }
        } catch (RuntimeException error) {
            fail("could not decode", entry.type(), error);
            return;
        }
        Player receiver = direction == Direction.TO_CLIENT ? Minecraft.getInstance().player : serverPlayer;
        IPayloadContext context = new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public void reply(CustomPacketPayload payload) {
                if (direction == Direction.TO_CLIENT) sendToServer(payload);
                else sendToPlayer(serverPlayer, payload);
            }
        };
        IPayloadHandler<T> handler = entry.handler();
        try {
            handler.handle(received, context);
        } catch (RuntimeException error) {
            fail("handler failed for", entry.type(), error);
        }
    }

    private static RegistryAccess registryAccess() {
        MinecraftServer server = host.Host.server();
        if (server == null) throw new IllegalStateException("No server is running");
        return server.registryAccess();
    }

    private static void fail(String what, Object payload, RuntimeException error) {
        String id = payload instanceof CustomPacketPayload custom ? custom.type().id().toString()
                : payload instanceof CustomPacketPayload.Type<?> type ? type.id().toString() : String.valueOf(payload);
        LOGGER.error("Packet {} {}", what, id, error);
        host.Out.line("error", "packet " + what + " " + id + ": " + error.getMessage());
    }
}
