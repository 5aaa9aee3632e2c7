// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.trading.MerchantOffer: one trade (costs, result,
// uses, villager xp, price multiplier), saved as a tag.
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost baseCostA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;

    public MerchantOffer(ItemCost baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, Optional.empty(), result, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, costB, result, 0, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses, int xp,
            float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemCost getItemCostA() { return baseCostA; }
    public Optional<ItemCost> getItemCostB() { return costB; }
    public ItemStack getBaseCostA() { return baseCostA.itemStack(); }
    public ItemStack getCostA() { return baseCostA.itemStack(); }
    public ItemStack getCostB() { return costB.map(ItemCost::itemStack).orElse(ItemStack.EMPTY); }
    public ItemStack getResult() { return result; }
    public ItemStack assemble() { return result.copy(); }
    public int getUses() { return uses; }
    public int getMaxUses() { return maxUses; }
    public int getXp() { return xp; }
    public float getPriceMultiplier() { return priceMultiplier; }
    public void increaseUses() { uses++; }
    public void resetUses() { uses = 0; }
    public boolean isOutOfStock() { return uses >= maxUses; }

    public MerchantOffer copy() {
        return new MerchantOffer(baseCostA, costB, result.copy(), uses, maxUses, xp, priceMultiplier);
    }

    public CompoundTag createTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.put("buy", cost(baseCostA));
        costB.ifPresent(cost -> tag.put("buyB", cost(cost)));
        tag.put("sell", result.save(registries));
        tag.putInt("uses", uses);
        tag.putInt("maxUses", maxUses);
        tag.putInt("xp", xp);
        tag.putFloat("priceMultiplier", priceMultiplier);
        return tag;
    }

    public static MerchantOffer load(HolderLookup.Provider registries, CompoundTag tag) {
        ItemCost a = cost(tag.getCompound("buy"));
        Optional<ItemCost> b = tag.contains("buyB") ? Optional.of(cost(tag.getCompound("buyB"))) : Optional.empty();
        ItemStack sell = ItemStack.parseOptional(registries, tag.getCompound("sell"));
        return new MerchantOffer(a, b, sell, tag.getInt("uses"), tag.getInt("maxUses"), tag.getInt("xp"), tag.getFloat("priceMultiplier"));
    }

    private static CompoundTag cost(ItemCost cost) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", String.valueOf(BuiltInRegistries.ITEM.getKey(cost.item())));
        tag.putInt("count", cost.count());
        return tag;
    }

    private static ItemCost cost(CompoundTag tag) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id")));
        return new ItemCost(item, tag.getInt("count"));
    }

    @Override
    public String toString() {
        return "MerchantOffer[" + getCostA() + costB.map(cost -> " + " + cost.itemStack()).orElse("") + " -> " + result
                + ", uses " + uses + "/" + maxUses + "]";
    }
}
