// Stand-in for NeoForge's net.neoforged.neoforge.event.server.ServerStartedEvent: posted once the server runs.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartedEvent extends ServerLifecycleEvent {
    public ServerStartedEvent(MinecraftServer server) {
        super(server);
    }
}
