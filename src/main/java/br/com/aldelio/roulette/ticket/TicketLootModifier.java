/*
 * Global loot modifier that hands each rolled loot list to the ticket service, which may add
 * tickets, and then returns the same list. It holds only the standard loot conditions, so its
 * codec reads nothing else; TicketRegistry registers CODEC under "ticket_loot".
 */
package br.com.aldelio.roulette.ticket;

import br.com.aldelio.roulette.RouletteMod;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

public final class TicketLootModifier extends LootModifier {
    public static final MapCodec<TicketLootModifier> CODEC = RecordCodecBuilder.mapCodec(instance -> codecStart(instance).apply(instance, TicketLootModifier::new));

    public TicketLootModifier(LootItemCondition[] conditions) { super(conditions); }
    @Override protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        // Leaves the loot unchanged until the ticket service is ready.
        if (RouletteMod.ticketsReady()) RouletteMod.tickets().propose(loot, context);
        return loot;
    }
    @Override public MapCodec<? extends IGlobalLootModifier> codec() { return CODEC; }
}
