// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.AbstractContainerMenu: an open container's slots
// (nothing is synced in the stand-in).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    /** Sends changed slots to the client; the stand-in has no client connection. */
    public void broadcastChanges() {
    }

    public void removed(Player player) {
    }
}
