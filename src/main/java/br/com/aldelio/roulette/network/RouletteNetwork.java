/*
 * Registers the four roulette payloads and moves data between client and server. Player and admin
 * requests go to the roulette service. Views and admin views each travel as a single JSON string,
 * are decoded with the shared RouletteConfig.JSON converter into ViewData or AdminData, and are
 * handed to replaceable client callbacks. send and sendAdmin are the server-side entry points, and
 * send stamps each view with the player's configure permission first.
 */
package br.com.aldelio.roulette.network;

import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.server.RouletteService;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class RouletteNetwork {
    /**
     * These client hooks do nothing until client code replaces them, so a view that arrives
     * earlier is decoded and then discarded.
     */
    public static Consumer<ViewData> clientReceiver = data -> {};
    public static Consumer<AdminData> adminReceiver = ignored -> {};
    private RouletteNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // Both sides must register the same version string "2", or NeoForge refuses the
        // connection.
        PayloadRegistrar registrar = event.registrar("2");
        registrar.playToServer(Request.TYPE, Request.CODEC, (request, context) -> {
            // Packets whose sender is not a ServerPlayer are ignored, and the service is looked up
            // again for each packet.
            if (context.player() instanceof ServerPlayer player) RouletteMod.service().request(player, request);
        });
        registrar.playToClient(View.TYPE, View.CODEC, (view, context) -> clientReceiver.accept(RouletteConfig.JSON.fromJson(view.json(), ViewData.class)));
        registrar.playToServer(AdminRequest.TYPE, AdminRequest.CODEC, (request, context) -> {
            if (context.player() instanceof ServerPlayer player) RouletteMod.service().adminRequest(player, request);
        });
        registrar.playToClient(AdminView.TYPE, AdminView.CODEC, (view, context) -> adminReceiver.accept(RouletteConfig.JSON.fromJson(view.json(), AdminData.class)));
    }

    public static void send(ServerPlayer player, ViewData view) {
        // Permission is computed here on the server, so any canConfigure value the caller put into
        // the view is replaced.
        PacketDistributor.sendToPlayer(player, new View(RouletteConfig.JSON.toJson(view.withPermission(RouletteService.canConfigure(player)))));
    }

    public static void sendAdmin(ServerPlayer player, AdminData data) {
        PacketDistributor.sendToPlayer(player, new AdminView(RouletteConfig.JSON.toJson(data)));
    }

    public record Request(String action, String tableId, String nonce) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Request> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(RouletteMod.ID, "request"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC = StreamCodec.of(
            (buffer, data) -> { buffer.writeUtf(data.action, 16); buffer.writeUtf(data.tableId, 32); buffer.writeUtf(data.nonce, 36); },
            buffer -> new Request(buffer.readUtf(16), buffer.readUtf(32), buffer.readUtf(36)));
        @Override public Type<Request> type() { return TYPE; }
    }

    public record View(String json) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<View> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(RouletteMod.ID, "view"));
        public static final StreamCodec<RegistryFriendlyByteBuf, View> CODEC = StreamCodec.of(
            (buffer, data) -> buffer.writeUtf(data.json, 131072), buffer -> new View(buffer.readUtf(131072)));
        @Override public Type<View> type() { return TYPE; }
    }

    public record AdminRequest(String action, String tableId, long revision, String key, String kind, String id, String label, int amount, long weight, String rarity, String properties) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<AdminRequest> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(RouletteMod.ID, "admin_request"));
        public static final StreamCodec<RegistryFriendlyByteBuf, AdminRequest> CODEC = StreamCodec.of(
            (b,d)->{b.writeUtf(d.action,16);b.writeUtf(d.tableId,32);b.writeLong(d.revision);b.writeUtf(d.key,48);b.writeUtf(d.kind,8);b.writeUtf(d.id,128);b.writeUtf(d.label,64);b.writeInt(d.amount);b.writeLong(d.weight);b.writeUtf(d.rarity,16);b.writeUtf(d.properties,256);},
            b->new AdminRequest(b.readUtf(16),b.readUtf(32),b.readLong(),b.readUtf(48),b.readUtf(8),b.readUtf(128),b.readUtf(64),b.readInt(),b.readLong(),b.readUtf(16),b.readUtf(256)));
        /**
         * Builds an OPEN request for a table with revision 0, every other string empty, amount 1
         * and weight 1.
         */
        public static AdminRequest open(String table) { return new AdminRequest("OPEN",table,0L,"","","","",1,1L,"",""); }
        /**
         * A REMOVE request carries the revision the client last saw and the key to remove, while
         * the other fields take the same defaults as open.
         */
        public static AdminRequest remove(String table, long revision, String key) { return new AdminRequest("REMOVE",table,revision,key,"","","",1,1L,"",""); }
        @Override public Type<AdminRequest> type() { return TYPE; }
    }

    public record AdminView(String json) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<AdminView> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(RouletteMod.ID, "admin_view"));
        public static final StreamCodec<RegistryFriendlyByteBuf, AdminView> CODEC = StreamCodec.of((b,d)->b.writeUtf(d.json,131072), b->new AdminView(b.readUtf(131072)));
        @Override public Type<AdminView> type() { return TYPE; }
    }
}
