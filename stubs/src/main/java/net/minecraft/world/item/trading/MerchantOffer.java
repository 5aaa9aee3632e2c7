// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.trading.MerchantOffer.
package net.minecraft.world.item.trading;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * There is no second cost, demand or special price, so saved tags hold only buy, sell, uses,
 * maxUses, xp and priceMultiplier.
 */
public class MerchantOffer {
    private final ItemCost baseCostA;
    private final ItemStack result;
    private final int uses;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;

    public MerchantOffer(ItemCost baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, result, 0, maxUses, xp, priceMultiplier);
    }

    private MerchantOffer(ItemCost baseCostA, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    /**
     * Returns the base cost unchanged; vanilla adds demand and special-price adjustments.
     */
    public ItemStack getCostA() { return baseCostA.itemStack(); }
    public ItemStack getResult() { return result; }
    public int getUses() { return uses; }
    public int getMaxUses() { return maxUses; }
    public int getXp() { return xp; }

    public CompoundTag createTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.put("buy", getCostA().save(registries));
        tag.put("sell", result.save(registries));
        tag.putInt("uses", uses);
        tag.putInt("maxUses", maxUses);
        tag.putInt("xp", xp);
        tag.putFloat("priceMultiplier", priceMultiplier);
        return tag;
    }

    public static MerchantOffer load(HolderLookup.Provider registries, CompoundTag tag) {
        ItemStack buy = ItemStack.parseOptional(registries, tag.getCompound("buy"));
        ItemStack sell = ItemStack.parseOptional(registries, tag.getCompound("sell"));
        return new MerchantOffer(new ItemCost(buy.getItem(), buy.getCount()), sell, tag.getInt("uses"),
                tag.getInt("maxUses"), tag.getInt("xp"), tag.getFloat("priceMultiplier"));
    }
}
