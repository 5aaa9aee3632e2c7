// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.player.Inventory: the player's 36 slots (0-8 hotbar),
// adding merges into matching stacks first, then fills empty slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/**
 * Only the 36 main slots exist here. Vanilla's Inventory also has four armour slots and an
 * off-hand slot (41 in all), and this class's getContainerSize, dropAll, save and load never touch
 * them.
 */
public class Inventory {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public int selected;
    private final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public int getContainerSize() {
        return items.size();
    }

    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < items.size()) items.set(slot, stack);
    }

    public ItemStack getSelected() {
        return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY;
    }

    /** A slot holding the same item and components with room left (selected slot first), or -1. */
    private int getSlotWithRemainingSpace(ItemStack stack) {
        // Vanilla tries the off-hand slot right after the selected one; with no off hand here, the
        // scan goes straight on to the main slots.
        if (hasRemainingSpaceForItem(getSelected(), stack)) return selected;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }

    private static boolean hasRemainingSpaceForItem(ItemStack slot, ItemStack stack) {
        return !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack) && slot.isStackable()
                && slot.getCount() < slot.getMaxStackSize();
    }

    /** Stores as much of the stack as fits and shrinks it by that amount; true when something was stored. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        while (!stack.isEmpty()) {
            int target = getSlotWithRemainingSpace(stack);
            if (target == -1) target = getFreeSlot();
            if (target == -1) break;
            ItemStack existing = items.get(target);
            if (existing.isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                items.set(target, stack.copyWithCount(moved));
                stack.shrink(moved);
            } else {
                int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                existing.grow(moved);
                stack.shrink(moved);
            }
        }
        return stack.getCount() < before;
    }

    private int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    public void dropAll() {
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (!stack.isEmpty()) {
                player.drop(stack, true);
                items.set(i, ItemStack.EMPTY);
            }
        }
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i < items.size(); i++) items.set(i, other.items.get(i));
        selected = other.selected;
    }

    /** Nothing to do: the stand-in has no change counter. */
    public void setChanged() {
    }

    public ListTag save(ListTag list) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) continue;
            CompoundTag tag = new CompoundTag();
            tag.putByte("Slot", (byte) i);
            list.add(items.get(i).save(player.registryAccess(), tag));
        }
        return list;
    }

    public void load(ListTag list) {
        Collections.fill(items, ItemStack.EMPTY);
        for (Tag raw : list) {
            CompoundTag tag = (CompoundTag) raw;
            int slot = tag.getByte("Slot") & 255;
            if (slot < items.size()) items.set(slot, ItemStack.parse(player.registryAccess(), tag).orElse(ItemStack.EMPTY));
        }
    }
}
