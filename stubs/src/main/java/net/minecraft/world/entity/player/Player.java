// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.player.Player: a player with a profile, an inventory and
// the messages it is shown (printed by the host as "[chat]" or "[actionbar]").
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        setUUID(profile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0F);
        inventoryMenu = new InventoryMenu();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    public Component getDisplayName() {
        return getName();
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** The stand-in has no off hand: it is always empty. */
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.EMPTY;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    /**
     * Fixed false here, as is isSpectator, unless a subclass overrides them; vanilla's Player
     * leaves both abstract for subclasses that read the game mode.
     */
    public boolean isCreative() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    /** The permission level of the player (0 for a plain player, 4 for an operator); overridden by ServerPlayer. */
    public int getPermissionLevel() {
        return 0;
    }

    public boolean hasPermissions(int level) {
        return getPermissionLevel() >= level;
    }

    /**
     * Vanilla's Player ignores this call and its server player sends it as a packet; here the text
     * is printed at once.
     */
    public void displayClientMessage(Component message, boolean overlay) {
        host.Out.line(overlay ? "actionbar" : "chat", message.getString());
    }

    @Override
    public void sendSystemMessage(Component message) {
        host.Out.line("chat", message.getString());
    }

    /** Throws a stack out at the player's eyes as an item entity; null for an empty stack. */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        // The entity gets no motion and throwRandomly is not read; vanilla gives a dropped item a
        // throw velocity.
        if (stack.isEmpty()) return null;
        ItemEntity entity = new ItemEntity(level(), getX(), getY() + getBbHeight() * 0.85 - 0.3, getZ(), stack.copy());
        entity.setPickUpDelay(40);
        stack.setCount(0);
        if (!level().isClientSide()) level().addFreshEntity(entity);
        return entity;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", inventory.save(new ListTag()));
        tag.putInt("SelectedItemSlot", inventory.selected);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.load(tag.getList("Inventory", Tag.TAG_COMPOUND));
        inventory.selected = tag.getInt("SelectedItemSlot");
    }
}
