// Stand-in for NeoForge's net.neoforged.neoforge.event.OnDatapackSyncEvent: posted when data is sent to players,
// for one player at login (getPlayer() is that player) or for everyone after a data-pack reload (getPlayer() null).
package net.neoforged.neoforge.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.bus.api.Event;

public class OnDatapackSyncEvent extends Event {
    private final PlayerList playerList;
    private final ServerPlayer player;

    public OnDatapackSyncEvent(PlayerList playerList, ServerPlayer player) {
        this.playerList = playerList;
        this.player = player;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** The player who joined, or null for a reload sent to all players. */
    public ServerPlayer getPlayer() {
        return player;
    }
}
