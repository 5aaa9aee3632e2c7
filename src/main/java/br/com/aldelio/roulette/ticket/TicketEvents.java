/*
 * Listens on the game event bus for two events: after a datapack sync to all players it rebuilds
 * the ticket catalog, and when a mob converts into another entity it carries the ticket trade data
 * over.
 */
package br.com.aldelio.roulette.ticket;

import br.com.aldelio.roulette.RouletteMod;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.living.LivingConversionEvent;

@EventBusSubscriber(modid = RouletteMod.ID)
public final class TicketEvents {
    private TicketEvents() {}

    @SubscribeEvent
    public static void reload(OnDatapackSyncEvent event) {
        // The player is null when the sync goes to all players, as on a reload, so single players
        // joining do not trigger a rebuild.
        if (event.getPlayer() == null && RouletteMod.ticketsReady()) RouletteMod.tickets().rebuildCatalog();
    }

    @SubscribeEvent
    public static void conversion(LivingConversionEvent.Post event) {
        var source = event.getEntity().getPersistentData();
        // Copying keeps the two entities from sharing one tag.
        if (source.contains(TicketTrades.DATA)) event.getOutcome().getPersistentData().put(TicketTrades.DATA, source.getCompound(TicketTrades.DATA).copy());
    }
}
