/*
 * Sends each ticket admin state from the server to the ticket screen that is open. With none open,
 * it opens a new admin screen when access is allowed and the message is blank, and otherwise shows
 * the message in chat.
 */
package br.com.aldelio.roulette.client;

import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.ticket.TicketNetwork;

import net.minecraft.client.Minecraft;

public final class TicketClient {
    private TicketClient() {}

    public static void receive(TicketNetwork.State data) {
        Minecraft mc = Minecraft.getInstance();
        // A state that arrives with no world loaded is dropped.
        if (mc.level == null) return;
        if (mc.screen instanceof TicketRuleScreen ruleScreen) ruleScreen.apply(data);
        else if (mc.screen instanceof TicketAdminScreen adminScreen) adminScreen.apply(data);
        else if (mc.screen instanceof TicketAdminScreen.Mods modsScreen) modsScreen.apply(data);
        else if (data.allowed() && data.message().isBlank()) mc.setScreen(new TicketAdminScreen(data));
        else if (mc.player != null && !data.message().isBlank())
            mc.player.displayClientMessage(RouletteText.message(data.message()), false);
    }

    public static void open() {
        LegendaryClient.admin("TICKET_OPEN", 0L, "", "");
    }
}
