// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent: posted on the mod bus during
// client loading; the mappings registered are kept by host.ModLoader.keyMappings().
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final List<KeyMapping> mappings = new ArrayList<>();

    public void register(KeyMapping key) {
        if (mappings.contains(key)) throw new IllegalArgumentException("Key mapping registered twice: " + key);
        mappings.add(key);
    }

    /** The mappings registered, in order. */
    public List<KeyMapping> getMappings() {
        return List.copyOf(mappings);
    }
}
