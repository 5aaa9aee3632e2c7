/*
 * Wires the mod together. It registers the ticket item plus the legendary and ticket registries
 * and network handlers on the mod bus, and it registers lifecycle, command, tick, login and
 * player-clone listeners on the game bus. On server start it builds the roulette service, then
 * tries to build the legendary and ticket services. If either of those two fails to load, the
 * error is logged and that service stays null, which the ready checks and accessors expose to
 * callers. Ticks and logins reach only the services that exist, and server stop drops all three
 * and clears LegendaryEvents.
 */
package br.com.aldelio.roulette;

import br.com.aldelio.roulette.legendary.LegendaryEvents;
import br.com.aldelio.roulette.legendary.LegendaryNetwork;
import br.com.aldelio.roulette.legendary.LegendaryRegistry;
import br.com.aldelio.roulette.legendary.LegendaryService;
import br.com.aldelio.roulette.legendary.MasterChestCommands;
import br.com.aldelio.roulette.network.RouletteNetwork;
import br.com.aldelio.roulette.server.RouletteCommands;
import br.com.aldelio.roulette.server.RouletteService;
import br.com.aldelio.roulette.ticket.TicketRegistry;
import br.com.aldelio.roulette.ticket.TicketService;

import com.mojang.logging.LogUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(RouletteMod.ID)
public final class RouletteMod {
    public static final String ID = "rasgoroulette";
    public static final Logger LOGGER = LogUtils.getLogger();
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ID);
    /**
     * Tickets stack up to 64 per slot, and using one opens the roulette through TicketItem.
     */
    public static final DeferredItem<Item> TICKET = ITEMS.register("ticket", () -> new TicketItem(new Item.Properties().stacksTo(64)));
    private static RouletteService service;
    private static LegendaryService legendary;
    /**
     * This is the only one of the three service fields marked volatile, so a write on the server
     * thread is visible to reads on any other thread.
     */
    private static volatile TicketService tickets;

    public RouletteMod(IEventBus bus) {
        LegendaryRegistry.register(bus);
        TicketRegistry.register(bus);
        ITEMS.register(bus);
        bus.addListener(RouletteNetwork::register);
        bus.addListener(LegendaryNetwork::register);
        bus.addListener(this::creative);
        NeoForge.EVENT_BUS.addListener(this::started);
        NeoForge.EVENT_BUS.addListener(this::stopped);
        NeoForge.EVENT_BUS.addListener(this::commands);
        NeoForge.EVENT_BUS.addListener(this::tick);
        NeoForge.EVENT_BUS.addListener(this::login);
        NeoForge.EVENT_BUS.addListener(this::clonePlayer);
    }

    public static RouletteService service() {
        // Unlike the other two accessors, this message is plain text rather than the '@key' form
        // that RouletteText.message translates.
        if (service == null) throw new IllegalStateException("Servidor ainda não iniciou a roleta");
        return service;
    }

    public static boolean legendaryReady() { return legendary != null; }

    public static boolean ticketsReady() { return tickets != null; }

    public static TicketService tickets() {
        // The message uses the '@key' form, so RouletteText.message turns it into a translated
        // component.
        if (tickets == null) throw new IllegalStateException("@ticket.error.disabled");
        return tickets;
    }

    public static LegendaryService legendary() {
        if (legendary == null) throw new IllegalStateException("@legendary.error.disabled");
        return legendary;
    }

    private void started(ServerStartedEvent event) {
        service = new RouletteService(event.getServer());
        // Unlike the two services below, a failure in this load is not caught here.
        service.load();
        try {
            // The service is built into a local and assigned only after load succeeds, so the
            // static field never holds a service whose load threw.
            LegendaryService candidate = new LegendaryService(event.getServer());
            candidate.load();
            legendary = candidate;
        } catch (Exception error) {
            legendary = null;
            LOGGER.error("Legendary system disabled: configuration or journal could not be loaded", error);
        }
        try {
            TicketService candidate = new TicketService(event.getServer());
            candidate.load();
            tickets = candidate;
        } catch (Exception error) {
            tickets = null;
            LOGGER.error("Ticket loot/trading disabled: configuration could not be loaded", error);
        }
    }

    private void stopped(ServerStoppedEvent event) {
        service = null;
        legendary = null;
        tickets = null;
        LegendaryEvents.clear();
    }

    private void commands(RegisterCommandsEvent event) {
        RouletteCommands.register(event.getDispatcher());
        MasterChestCommands.register(event.getDispatcher());
    }

    private void tick(ServerTickEvent.Post event) {
        if (service != null) service.tick();
        if (legendary != null) legendary.tick();
        if (tickets != null) tickets.tick();
    }

    private void login(PlayerEvent.PlayerLoggedInEvent event) {
        // Nothing runs unless the roulette service exists; the legendary login is skipped on its
        // own when that system is disabled, and it runs before recover.
        if (event.getEntity() instanceof ServerPlayer player && service != null) {
            if (legendary != null) legendary.login(player);
            service.recover(player);
        }
    }

    private void clonePlayer(PlayerEvent.Clone event) {
        // getCompound yields a new empty tag when the key is absent, so a player without persisted
        // data simply has no mod entry to carry over.
        CompoundTag old = event.getOriginal().getPersistentData().getCompound(Player.PERSISTED_NBT_TAG);
        if (old.contains(ID)) {
            CompoundTag data = event.getEntity().getPersistentData().getCompound(Player.PERSISTED_NBT_TAG);
            // copy() keeps the new player from sharing the same tag object with the discarded one.
            data.put(ID, old.getCompound(ID).copy());
            // The tag is put back explicitly because data may be a fresh empty tag that is not yet
            // attached to the new player's persistent data.
            event.getEntity().getPersistentData().put(Player.PERSISTED_NBT_TAG, data);
        }
    }

    private void creative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey().equals(CreativeModeTabs.TOOLS_AND_UTILITIES)) {
            event.accept(TICKET.get());
            event.accept(LegendaryRegistry.MASTER_KEY.get());
            event.accept(LegendaryRegistry.CHEST_ITEM.get());
        }
    }

    public static class TicketItem extends Item {
        public TicketItem(Properties props) { super(props); }

        @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            // Only the server-side player opens the 'principal' roulette, and service() throws if
            // the server has not started it.
            if (player instanceof ServerPlayer serverPlayer) service().open(serverPlayer, "principal");
            // sidedSuccess reports success on the client and consume on the server, so both sides
            // treat the use as handled.
            return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
        }
    }
}
