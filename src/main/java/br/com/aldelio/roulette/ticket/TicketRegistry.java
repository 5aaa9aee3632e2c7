/*
 * Registers the ticket loot modifier codec as "ticket_loot" in the global loot modifier serializer
 * registry; register must be given the mod event bus so the deferred entry is created when
 * registries fire.
 */
package br.com.aldelio.roulette.ticket;

import br.com.aldelio.roulette.RouletteMod;

import com.mojang.serialization.MapCodec;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class TicketRegistry {
    private static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> MODIFIERS = DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, RouletteMod.ID);
    static { MODIFIERS.register("ticket_loot", () -> TicketLootModifier.CODEC); }
    private TicketRegistry() {}
    public static void register(IEventBus bus) { MODIFIERS.register(bus); }
}
