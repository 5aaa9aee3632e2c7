// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterSpriteSourceTypesEvent: posted on the mod bus so
// mods can name their own atlas sprite source types; kept by host.ModLoader.spriteSourceTypes().
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.atlas.SpriteSourceType;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpriteSourceTypesEvent extends Event implements IModBusEvent {
    private final Map<ResourceLocation, SpriteSourceType> types = new LinkedHashMap<>();

    public void register(ResourceLocation id, SpriteSourceType serializer) {
        if (types.containsKey(id)) throw new IllegalStateException("Duplicate sprite source type registration " + id);
        types.put(id, serializer);
    }

    /** The types registered, by id. */
    public Map<ResourceLocation, SpriteSourceType> getTypes() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(types));
    }
}
