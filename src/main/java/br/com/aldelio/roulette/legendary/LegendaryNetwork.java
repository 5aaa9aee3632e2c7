/*
 * Defines the legendary feature's two custom payloads and registers their handlers under protocol
 * version "1". Clients send Action payloads to the server: actions starting with TICKET_ go to the
 * ticket system, and all others go to the legendary system. Each is handled only if that system is
 * ready; otherwise the player receives an error message. The server sends Message payloads made of
 * a kind tag and a JSON body. The client decodes the body into the matching record below and
 * passes it to the matching static receiver. Client code replaces these receivers; until it does,
 * the defaults discard what arrives.
 */
package br.com.aldelio.roulette.legendary;

import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.network.ViewData;
import br.com.aldelio.roulette.ticket.TicketNetwork;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class LegendaryNetwork {
    /**
     * These no-op defaults drop messages that arrive before a client handler has been installed.
     */
    public static Consumer<AdminState> adminReceiver = ignored -> { };
    public static Consumer<Opening> openingReceiver = ignored -> { };
    public static Consumer<Roll> rollReceiver = ignored -> { };

    private LegendaryNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(Action.TYPE, Action.CODEC, (request, context) -> {
            if (context.player() instanceof ServerPlayer player) {
                if (request.action().startsWith("TICKET_")) {
                    if (RouletteMod.ticketsReady()) RouletteMod.tickets().action(player, request);
                    else player.sendSystemMessage(RouletteText.tr("ticket.error.disabled"));
                } else if (RouletteMod.legendaryReady()) {
                    RouletteMod.legendary().action(player, request);
                } else {
                    player.sendSystemMessage(RouletteText.tr("legendary.error.disabled"));
                }
            }
        });
        registrar.playToClient(Message.TYPE, Message.CODEC, (message, context) -> {
            // Messages with an unknown kind are ignored.
            switch (message.kind()) {
                case "admin" -> adminReceiver.accept(RouletteConfig.JSON.fromJson(message.json(), AdminState.class));
                case "opening" -> openingReceiver.accept(RouletteConfig.JSON.fromJson(message.json(), Opening.class));
                case "roll" -> rollReceiver.accept(RouletteConfig.JSON.fromJson(message.json(), Roll.class));
                case "tickets" -> TicketNetwork.receiver.accept(RouletteConfig.JSON.fromJson(message.json(), TicketNetwork.State.class));
                case "visual" -> {
                    Visual visual = RouletteConfig.JSON.fromJson(message.json(), Visual.class);
                    LegendaryVisualSettings.apply(
                            visual.particles(), visual.sounds(), visual.glint(), visual.intensity());
                    // survivalBreak is stored directly rather than passed to apply.
                    LegendaryVisualSettings.survivalBreak = visual.survivalBreak();
                }
                default -> {
                }
            }
        });
    }

    /**
     * value is serialized with the shared Gson instance. kind must fit the codec's 16-character
     * limit, and the resulting JSON its 262144-character limit.
     */
    public static void send(ServerPlayer player, String kind, Object value) {
        PacketDistributor.sendToPlayer(player, new Message(kind, RouletteConfig.JSON.toJson(value)));
    }

    /** Sends the current visual flags to one player. */
    public static void visual(ServerPlayer player, LegendarySettings s) {
        send(player, "visual", new Visual(s.particles(), s.sounds(),
                s.keyGlint(), s.particleIntensity(), s.survivalBreak()));
    }

    public record AdminState(boolean allowed, long revision, LegendarySettings settings,
            List<LegendaryPoolBuilder.Entry> catalog, String message) {
    }

    public record Opening(UUID session, long position, int cinematicMillis, long elapsedMillis) {
    }

    public record Roll(UUID session, ViewData view, int eligibleCount, boolean spawnInWorld) {
    }

    public record Visual(boolean particles, boolean sounds, boolean glint, double intensity,
                         boolean survivalBreak) {
    }

    public record Action(String action, long revision, String key, String value)
            implements CustomPacketPayload {
        public static final Type<Action> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
                RouletteMod.ID, "legendary_action"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Action> CODEC = StreamCodec.of(
                (buf, value) -> {
                    // writeUtf and readUtf enforce these maximum lengths: action 16, key 128 and
                    // value 4096 characters. The write order must match the read order field for
                    // field.
                    buf.writeUtf(value.action, 16);
                    buf.writeLong(value.revision);
                    buf.writeUtf(value.key, 128);
                    buf.writeUtf(value.value, 4096);
                },
                buf -> new Action(buf.readUtf(16), buf.readLong(), buf.readUtf(128), buf.readUtf(4096)));

        @Override
        public Type<Action> type() {
            return TYPE;
        }
    }

    public record Message(String kind, String json) implements CustomPacketPayload {
        public static final Type<Message> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
                RouletteMod.ID, "legendary_view"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Message> CODEC = StreamCodec.of(
                (buf, value) -> {
                    buf.writeUtf(value.kind, 16);
                    // LegendaryPoolBuilder.validate rejects settings whose admin-state JSON
                    // exceeds 260000 characters, which keeps admin messages under this limit.
                    buf.writeUtf(value.json, 262144);
                },
                buf -> new Message(buf.readUtf(16), buf.readUtf(262144)));

        @Override
        public Type<Message> type() {
            return TYPE;
        }
    }
}
