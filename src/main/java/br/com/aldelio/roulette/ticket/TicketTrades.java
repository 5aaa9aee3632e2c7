/*
 * Decides once per adult server villager whether it sells tickets for emeralds, storing the result
 * under DATA in its persistent data. write() and read() copy that record to and from a save tag so
 * the decision persists.
 */
package br.com.aldelio.roulette.ticket;

import br.com.aldelio.roulette.RouletteMod;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public final class TicketTrades {
    public static final String DATA = "rasgorouletteTicketOffer";

    private TicketTrades() {}

    /**
     * Early returns store nothing, so a later call, such as after a level-up, can still roll.
     */
    public static void offers(Villager villager, MerchantOffers offers) {
        if (!(villager.level() instanceof ServerLevel level
                && RouletteMod.ticketsReady()
                && !villager.isBaby())) {
            return;
        }
        CompoundTag state = villager.getPersistentData().getCompound(DATA);
        // Once checked is set, the villager is never rolled again.
        if (state.getBoolean("checked")) {
            return;
        }
        TicketSettings settings = RouletteMod.tickets().settings();
        if (!settings.tradingEnabled()) {
            return;
        }
        String profession = BuiltInRegistries.VILLAGER_PROFESSION.getKey(villager.getVillagerData().getProfession()).toString();
        TicketSettings.TradeRule rule = settings.professions().get(profession);
        if (rule == null || !rule.enabled() || villager.getVillagerData().getLevel() < rule.minimumLevel()) {
            return;
        }
        // An existing ticket offer blocks a new one but still records offered as true.
        boolean existing = offers.stream().anyMatch(offer -> offer.getResult().is(RouletteMod.TICKET.get()));
        // With chance 0.10, a roll of 0.07 adds the offer and 0.12 does not.
        boolean success = !existing && TicketRandom.villager(villager.getUUID(), level.getSeed()) < rule.chance();
        state.putBoolean("checked", true);
        state.putString("profession", profession);
        state.putBoolean("offered", existing || success);
        // Put back so a new empty tag from getCompound gets attached.
        villager.getPersistentData().put(DATA, state);
        if (success) {
            offers.add(new MerchantOffer(
                    new ItemCost(Items.EMERALD, rule.emeralds()),
                    new ItemStack(RouletteMod.TICKET.get(), rule.tickets()),
                    rule.maxUses(),
                    10,
                    0.05F));
        }
    }

    /**
     * Copies only an existing record; copy() keeps the two tags independent.
     */
    public static void write(Villager villager, CompoundTag tag) {
        if (villager.getPersistentData().contains(DATA)) {
            tag.put(DATA, villager.getPersistentData().getCompound(DATA).copy());
        }
    }

    public static void read(Villager villager, CompoundTag tag) {
        if (tag.contains(DATA)) {
            villager.getPersistentData().put(DATA, tag.getCompound(DATA).copy());
        }
    }
}
