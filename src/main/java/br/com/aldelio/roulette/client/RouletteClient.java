/*
 * Client-side wiring for the roulette: registers the open key, installs the two network receivers
 * during client setup and sends requests to the server. Incoming view and admin packets go to the
 * matching open screen when there is one, or else open a new screen or print a chat message. A
 * tick handler turns key presses into an OPEN request for the "principal" table.
 */
package br.com.aldelio.roulette.client;

import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.network.AdminData;
import br.com.aldelio.roulette.network.RouletteNetwork;
import br.com.aldelio.roulette.network.ViewData;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = RouletteMod.ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class RouletteClient {
    /**
     * Defaults to the O key; players can rebind it in the controls menu.
     */
    public static final KeyMapping OPEN = new KeyMapping("key.rasgoroulette.open",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_O, "key.categories.rasgoroulette");

    @SubscribeEvent
    public static void keys(RegisterKeyMappingsEvent event) {
        event.register(OPEN);
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // The receivers are assigned in enqueued work, which runs on the main thread after
        // parallel setup, rather than from inside the setup event itself.
        event.enqueueWork(() -> {
            RouletteNetwork.clientReceiver = RouletteClient::receive;
            RouletteNetwork.adminReceiver = RouletteClient::receiveAdmin;
        });
    }

    /**
     * Packets are ignored when no world is loaded. An open RouletteScreen takes every update;
     * otherwise only "catalog" and "spin" open a new one, and "error" is shown in chat.
     */
    private static void receive(ViewData data) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return;
        }
        if (minecraft.screen instanceof RouletteScreen screen) {
            screen.apply(data);
        } else if (data.action().equals("catalog") || data.action().equals("spin")) {
            minecraft.setScreen(new RouletteScreen(data));
        } else if (data.action().equals("error") && minecraft.player != null) {
            minecraft.player.displayClientMessage(RouletteText.message(data.message()), false);
        }
    }

    /**
     * Any of the three admin screens takes the data; the picker passes it to the edit screen,
     * which passes it on to the config screen. With none open, a new config screen opens only for
     * an allowed "open" reply, and a refusal is shown in chat.
     */
    private static void receiveAdmin(AdminData data) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return;
        }
        if (minecraft.screen instanceof RouletteConfigScreen screen) {
            screen.apply(data);
        } else if (minecraft.screen instanceof RewardEditScreen screen) {
            screen.apply(data);
        } else if (minecraft.screen instanceof RewardPickerScreen screen) {
            screen.apply(data);
        } else if (data.action().equals("open") && data.allowed()) {
            minecraft.setScreen(new RouletteConfigScreen(data));
        } else if (!data.allowed() && minecraft.player != null) {
            minecraft.player.displayClientMessage(RouletteText.message(data.message()), false);
        }
    }

    public static void admin(RouletteNetwork.AdminRequest request) {
        PacketDistributor.sendToServer(request);
    }

    public static void request(String action, String table) {
        // Each request carries a freshly generated random UUID string.
        PacketDistributor.sendToServer(new RouletteNetwork.Request(action, table, UUID.randomUUID().toString()));
    }

    @EventBusSubscriber(modid = RouletteMod.ID, value = Dist.CLIENT)
    public static class GameEvents {
        @SubscribeEvent
        public static void tick(ClientTickEvent.Post event) {
            Minecraft minecraft = Minecraft.getInstance();
            // The loop drains every queued press; presses made while a screen is open are consumed
            // without sending anything.
            while (OPEN.consumeClick()) {
                if (minecraft.player != null && minecraft.screen == null) {
                    request("OPEN", "principal");
                }
            }
        }
    }
}
