/*
 * Installs the client's packet receivers during client setup, registers the chest renderer and a
 * sprite source type, and sends admin actions to the server. Admin payloads go to whichever
 * legendary screen is open, or else open the admin screen or appear as a chat message. Opening and
 * roll packets are not shown at once: the receivers park them in the static fields with their
 * arrival time. The nested tick handler opens the matching screen after two consecutive ticks with
 * a level and a player, adding the time spent waiting to the elapsed time. Logging out drops any
 * parked packet.
 */
package br.com.aldelio.roulette.client;

import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.legendary.LegendaryNetwork;
import br.com.aldelio.roulette.legendary.LegendaryRegistry;
import br.com.aldelio.roulette.network.ViewData;
import br.com.aldelio.roulette.ticket.TicketNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterSpriteSourceTypesEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Lifecycle mod-bus isolado do client: roteia o envelope de admin e seus dados. */
@EventBusSubscriber(modid = RouletteMod.ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class LegendaryClient {
  private LegendaryClient() {
  }

  @SubscribeEvent
  public static void setup(final FMLClientSetupEvent event) {
    // The receivers are assigned inside enqueueWork so the assignment runs on the main client
    // thread rather than on the parallel setup thread.
    event.enqueueWork(() -> {
      TicketNetwork.receiver = TicketClient::receive;
      LegendaryNetwork.adminReceiver = data -> {
        final var minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
          // Sem mundo carregado: descarta o pacote.
        } else if (minecraft.screen instanceof LegendarySpeciesScreen.Edit screen) {
          screen.apply(data);
        } else if (minecraft.screen instanceof LegendarySpeciesScreen screen) {
          screen.apply(data);
        } else if (minecraft.screen instanceof LegendaryAdminScreen screen) {
          screen.apply(data);
        } else if (data.allowed() && data.message().isBlank()) {
          minecraft.setScreen(new LegendaryAdminScreen(data));
        } else if (minecraft.player != null && !data.message().isBlank()) {
          minecraft.player.displayClientMessage(RouletteText.message(data.message()), false);
        }
      };
      // Opening and roll are exclusive: each arrival replaces the other pending packet, stamps the
      // arrival time and restarts the two-tick wait.
      LegendaryNetwork.openingReceiver = data -> {
        waitingOpening = data;
        waitingRoll = null;
        received = System.nanoTime();
        readyTicks = 0;
      };
      LegendaryNetwork.rollReceiver = data -> {
        waitingRoll = data;
        waitingOpening = null;
        received = System.nanoTime();
        readyTicks = 0;
      };
    });
  }

  @SubscribeEvent
  public static void renderers(final EntityRenderersEvent.RegisterRenderers event) {
    event.registerBlockEntityRenderer(LegendaryRegistry.CHEST_ENTITY.get(), MasterChestRenderer::new);
  }

  @SubscribeEvent
  public static void spriteSources(final RegisterSpriteSourceTypesEvent event) {
    event.register(ResourceLocation.fromNamespaceAndPath(RouletteMod.ID, "inventory_artwork"),
        InventoryArtworkSprites.TYPE);
  }

  public static void admin(final String action, final long revision, final String key, final String value) {
    PacketDistributor.sendToServer(new LegendaryNetwork.Action(action, revision, key, value));
  }

  /**
   * Issues the OPEN action with revision 0 and an empty key and value.
   */
  public static void configure() {
    admin("OPEN", 0, "", "");
  }

  @EventBusSubscriber(modid = RouletteMod.ID, value = Dist.CLIENT)
  public static final class WorldEvents {
    @SubscribeEvent
    public static void tick(final ClientTickEvent.Post event) {
      if (waitingOpening == null && waitingRoll == null) {
        return;
      }
      final var minecraft = Minecraft.getInstance();
      // Resetting here means only consecutive ready ticks count toward the wait.
      if (minecraft.level == null || minecraft.player == null) {
        readyTicks = 0;
        return;
      }
      // The pre-increment makes the first ready tick 1 and return; the second makes 2 and opens
      // the screen.
      if (++readyTicks < 2) {
        return;
      }
      // Milliseconds since the packet arrived, floored at zero; e.g. a 150 ms wait turns
      // elapsedMillis 2000 into 2150, so the animation resumes that much further in.
      final var skew = Math.max(0L, (System.nanoTime() - received) / 1_000_000L);
      // Roll is checked first, but the receivers never leave both set.
      if (waitingRoll != null) {
        final var data = waitingRoll;
        final var view = data.view();
        // ViewData is rebuilt field by field with only elapsedMillis changed.
        minecraft.setScreen(new LegendaryRouletteScreen(new LegendaryNetwork.Roll(data.session(),
            new ViewData(view.action(), view.tableId(), view.title(), view.tables(), view.prizes(),
                view.reel(), view.winningIndex(), view.durationMillis(), view.elapsedMillis() + skew,
                view.spinId(), view.tickets(), view.ticketCost(), view.cooldownMillis(), view.pendingCount(),
                view.message(), view.canConfigure()), data.eligibleCount(), data.spawnInWorld())));
      } else {
        final var data = waitingOpening;
        minecraft.setScreen(new MasterChestCinematicScreen(new LegendaryNetwork.Opening(data.session(),
            data.position(), data.cinematicMillis(), data.elapsedMillis() + skew)));
      }
      // Clearing after opening keeps each parked packet from opening more than one screen.
      clear();
    }

    @SubscribeEvent
    public static void logout(final ClientPlayerNetworkEvent.LoggingOut event) {
      clear();
    }

    private static void clear() {
      waitingOpening = null;
      waitingRoll = null;
      readyTicks = 0;
    }
  }

  /**
   * Written by the receivers and consumed by the tick handler; at most one of the two pending
   * fields is non-null.
   */
  private static LegendaryNetwork.Opening waitingOpening;
  private static LegendaryNetwork.Roll waitingRoll;
  /**
   * System.nanoTime of the last arrival; only differences from it are meaningful.
   */
  private static long received;
  private static int readyTicks;
}
