// Stand-in for NeoForge's net.neoforged.neoforge.event.server.ServerAboutToStartEvent: posted before the levels load.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerAboutToStartEvent extends ServerLifecycleEvent {
    public ServerAboutToStartEvent(MinecraftServer server) {
        super(server);
    }
}
