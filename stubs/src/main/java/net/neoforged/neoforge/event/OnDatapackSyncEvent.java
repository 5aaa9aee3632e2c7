// Stand-in for NeoForge's net.neoforged.neoforge.event.OnDatapackSyncEvent: getPlayer() null is a data-pack reload.
package net.neoforged.neoforge.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.bus.api.Event;

public class OnDatapackSyncEvent extends Event {
    private final ServerPlayer player;

    /**
     * The playerList is ignored; NeoForge keeps it for getPlayerList().
     */
    public OnDatapackSyncEvent(PlayerList playerList, ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
