// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext: player() is the sending ServerPlayer
// on the server, the client's own player on the client.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
}
