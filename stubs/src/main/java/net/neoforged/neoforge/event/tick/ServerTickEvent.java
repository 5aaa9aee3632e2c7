// Stand-in for NeoForge's net.neoforged.neoforge.event.tick.ServerTickEvent: before and after each server tick.
package net.neoforged.neoforge.event.tick;

import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public abstract class ServerTickEvent extends Event {
    public static class Pre extends ServerTickEvent {
        /**
         * Arguments dropped; NeoForge exposes them as hasTime() and getServer().
         */
        public Pre(BooleanSupplier hasTime, MinecraftServer server) {
        }
    }

    public static class Post extends ServerTickEvent {
        public Post(BooleanSupplier hasTime, MinecraftServer server) {
        }
    }
}
