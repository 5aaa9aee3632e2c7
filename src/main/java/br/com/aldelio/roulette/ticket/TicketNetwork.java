/*
 * Carries the ticket editor state to one player through LegendaryNetwork under the "tickets" name;
 * receiver is a replaceable callback, a no-op by default, for State values that arrive.
 */
package br.com.aldelio.roulette.ticket;

import br.com.aldelio.roulette.legendary.LegendaryNetwork;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

public final class TicketNetwork {
    private TicketNetwork() {}
    public record State(boolean allowed, long revision, TicketSettings settings, List<TicketCatalog.LootInfo> catalog, List<String> professions, Map<String, String> mods, boolean catalogTruncated, String message) {}
    public static Consumer<State> receiver = ignored -> {};
    public static void send(ServerPlayer player, State value) { LegendaryNetwork.send(player, "tickets", value); }
}
