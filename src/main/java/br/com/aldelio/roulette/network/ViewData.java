/*
 * Describes one roulette screen state sent to a client as JSON: tables, the prize list with
 * chances, the reel, the winning index and spin timing, ticket counts, cooldown, a message and a
 * configure flag.
 */
package br.com.aldelio.roulette.network;

import java.util.List;

public record ViewData(
        String action, String tableId, String title, List<TableInfo> tables, List<RewardInfo> prizes, List<Integer> reel,
        int winningIndex, int durationMillis, long elapsedMillis, String spinId, int tickets, int ticketCost,
        long cooldownMillis, int pendingCount, String message, boolean canConfigure
) {
    /**
     * This shorter constructor leaves canConfigure false, and RouletteNetwork.send sets the real
     * value with withPermission just before sending.
     */
    public ViewData(String action, String tableId, String title, List<TableInfo> tables, List<RewardInfo> prizes,
                    List<Integer> reel, int winningIndex, int durationMillis, long elapsedMillis, String spinId,
                    int tickets, int ticketCost, long cooldownMillis, int pendingCount, String message) {
        this(action, tableId, title, tables, prizes, reel, winningIndex, durationMillis, elapsedMillis, spinId,
                tickets, ticketCost, cooldownMillis, pendingCount, message, false);
    }

    /**
     * Returns a copy in which only canConfigure changes, leaving the original record untouched.
     */
    public ViewData withPermission(boolean canConfigure) {
        return new ViewData(action, tableId, title, tables, prizes, reel, winningIndex, durationMillis, elapsedMillis,
                spinId, tickets, ticketCost, cooldownMillis, pendingCount, message, canConfigure);
    }
    public record TableInfo(String id, String title) {}
    public record RewardInfo(String id, String kind, String label, int amount, String rarity, String properties, double chance) {}
}
