// Stand-in for Minecraft 1.21.1's net.minecraft.world.inventory.AbstractContainerMenu: an open container's slots
// (nothing is synced in the stand-in; broadcasts are counted).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    public final int containerId;
    private int broadcasts;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    /** Sends changed slots to the client; the stand-in only counts the calls. */
    public void broadcastChanges() {
        broadcasts++;
    }

    public void broadcastFullState() {
        broadcasts++;
    }

    public int broadcasts() {
        return broadcasts;
    }

    public boolean stillValid(Player player) {
        return true;
    }

    public void removed(Player player) {
    }
}
