/*
 * Exposes PlayerList's save method so other code can save one ServerPlayer's data on demand.
 */
package br.com.aldelio.roulette.mixin;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(PlayerList.class)
public interface PlayerListInvoker {
    @Invoker("save") void aldelio$savePlayer(ServerPlayer player);
}
