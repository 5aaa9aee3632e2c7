/*
 * Wraps every call of LootTable.getRandomItems(LootContext) so that the table's roll runs inside a
 * ticket loot scope that sees both the table and its context.
 */
package br.com.aldelio.roulette.mixin;

import br.com.aldelio.roulette.ticket.TicketLootScope;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Mixin;

/** Executa a geração de loot dentro de um escopo de tickets e entrega o resultado a ele. */
@Mixin(LootTable.class)
abstract class LootTableScopeMixin {
    @WrapMethod(method = "getRandomItems(Lnet/minecraft/world/level/storage/loot/LootContext;)Lit/unimi/dsi/fastutil/objects/ObjectArrayList;")
    private ObjectArrayList<ItemStack> roulette$lootScope(LootContext context, Operation<ObjectArrayList<ItemStack>> original) {
        // The scope closes whether or not the roll throws, but finish is reached only after a
        // normal return, so a failed roll is never handed to it.
        try (TicketLootScope scope = TicketLootScope.enter((LootTable) (Object) this, context)) {
            ObjectArrayList<ItemStack> result = original.call(context);
            scope.finish(result);
            return result;
        }
    }
}
