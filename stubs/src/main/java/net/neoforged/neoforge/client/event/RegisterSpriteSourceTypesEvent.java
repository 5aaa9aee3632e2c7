// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterSpriteSourceTypesEvent: atlas sprite sources.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.atlas.SpriteSourceType;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * A repeated id replaces the earlier type here; NeoForge throws on a duplicate registration.
 */
public class RegisterSpriteSourceTypesEvent extends Event implements IModBusEvent {
    private final Map<ResourceLocation, SpriteSourceType> types = new LinkedHashMap<>();

    public void register(ResourceLocation id, SpriteSourceType serializer) {
        types.put(id, serializer);
    }

    /** Host side: the types registered, by id. */
    public Map<ResourceLocation, SpriteSourceType> getTypes() {
        return types;
    }
}
