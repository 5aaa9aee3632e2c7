// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.trading.MerchantOffers.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/**
 * Lacks Minecraft's getRecipeFor, which finds the offer matching a trade's given items.
 */
public class MerchantOffers extends ArrayList<MerchantOffer> {
    public ListTag createTag(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (MerchantOffer offer : this) list.add(offer.createTag(registries));
        return list;
    }

    public static MerchantOffers load(HolderLookup.Provider registries, ListTag list) {
        MerchantOffers offers = new MerchantOffers();
        for (Tag item : list) offers.add(MerchantOffer.load(registries, (CompoundTag) item));
        return offers;
    }
}
