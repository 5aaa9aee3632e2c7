// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: encodes each payload with its registered
// StreamCodec, decodes the bytes on the other side and calls the handler there. A payload sent during a handler is
// delivered after it returns, and what the client sends waits for flush (the server's next read); one that fails to
// encode, decode or handle is dropped with an [error] line.
package net.neoforged.neoforge.network;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.LoggerFactory;

public final class PacketDistributor {
    private static final Deque<Runnable> PENDING = new ArrayDeque<>();
    private static final Deque<Runnable> TO_SERVER = new ArrayDeque<>();
    private static boolean delivering;

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        send(true, player, payload);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        send(false, host.Host.player(), payload);
    }

    /** player: the receiving ServerPlayer (toClient) or the sending one. */
    private static void send(boolean toClient, ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Entry<?> entry = PayloadRegistrar.entry(toClient, payload.type().id());
        if (entry == null) throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered for this direction");
        byte[] bytes;
        try {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(registryAccess());
            encode(entry, buffer, payload);
            bytes = buffer.toByteArray();
        } catch (RuntimeException error) {
            fail("could not encode", entry, error);
            return;
        }
        Runnable delivery = () -> deliver(toClient ? Minecraft.getInstance().player : player, entry, bytes);
        if (toClient) run(delivery);
        else TO_SERVER.add(delivery);
    }

    /** Delivers what the client sent since the last call; the host calls it each tick and after each console line. */
    public static void flush() {
        while (!TO_SERVER.isEmpty()) run(TO_SERVER.poll());
    }

    private static void run(Runnable delivery) {
        PENDING.add(delivery);
        if (delivering) return;
        delivering = true;
        try {
            while (!PENDING.isEmpty()) {
                PENDING.poll().run();
            }
        } finally {
            delivering = false;
            PENDING.clear();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void encode(PayloadRegistrar.Entry<T> entry, RegistryFriendlyByteBuf buffer,
            CustomPacketPayload payload) {
        ((StreamCodec<? super RegistryFriendlyByteBuf, T>) entry.codec()).encode(buffer, (T) payload);
    }

    private static <T extends CustomPacketPayload> void deliver(Player receiver, PayloadRegistrar.Entry<T> entry, byte[] bytes) {
        T received;
        try {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(bytes, registryAccess());
            received = entry.codec().decode(buffer);
            if (buffer.readableBytes() > 0) throw new IllegalStateException(buffer.readableBytes() + " bytes left after decoding");
        } catch (RuntimeException error) {
            fail("could not decode", entry, error);
            return;
        }
        try {
            entry.handler().handle(received, () -> receiver);
        } catch (RuntimeException error) {
            fail("handler failed for", entry, error);
        }
    }

    private static RegistryAccess registryAccess() {
        if (host.Host.server() == null) throw new IllegalStateException("No server is running");
        return host.Host.server().registryAccess();
    }

    private static void fail(String what, PayloadRegistrar.Entry<?> entry, RuntimeException error) {
        LoggerFactory.getLogger(PacketDistributor.class).error("Packet {} {}", what, entry.type().id(), error);
        host.Out.line("error", "packet " + what + " " + entry.type().id() + ": " + error.getMessage());
    }
}
