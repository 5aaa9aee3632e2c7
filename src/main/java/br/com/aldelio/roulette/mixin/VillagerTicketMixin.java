/*
 * Hooks into AbstractVillager so that, for Villager instances only, TicketTrades can work on the
 * offer list whenever it is returned, and can store and restore its own state in the entity's save
 * tag.
 */
package br.com.aldelio.roulette.mixin;

import br.com.aldelio.roulette.ticket.TicketTrades;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractVillager.class)
abstract class VillagerTicketMixin {
    @Inject(method = "getOffers", at = @At("RETURN"))
    private void roulette$extraOffer(CallbackInfoReturnable<MerchantOffers> callback) {
        // Runs on every return of getOffers and hands TicketTrades the same list the caller
        // receives; wandering traders and other non-Villager merchants are skipped.
        if ((Object) this instanceof Villager villager) TicketTrades.offers(villager, callback.getReturnValue());
    }

    /**
     * Both hooks run at TAIL, after the vanilla fields have been written or read, so TicketTrades
     * sees a tag that already holds them.
     */
    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void roulette$saveOfferDecision(CompoundTag tag, CallbackInfo callback) {
        if ((Object) this instanceof Villager villager) TicketTrades.write(villager, tag);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void roulette$loadOfferDecision(CompoundTag tag, CallbackInfo callback) {
        if ((Object) this instanceof Villager villager) TicketTrades.read(villager, tag);
    }
}
