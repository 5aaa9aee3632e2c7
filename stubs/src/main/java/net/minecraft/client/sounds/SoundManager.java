// Stand-in for Minecraft 1.21.1's net.minecraft.client.sounds.SoundManager: plays nothing; prints "[sound] <id>",
// and for a mod's event what its assets/<ns>/sounds.json names ("[error] missing sound for event <id>" if nothing).
package net.minecraft.client.sounds;

import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;

import host.Data;
import host.Out;

public class SoundManager {
    public void play(SimpleSoundInstance sound) {
        ResourceLocation id = sound.getLocation();
        if (id.getNamespace().equals("minecraft")) {
            Out.line("sound", id.toString());
            return;
        }
        byte[] file = Data.read("assets/" + id.getNamespace() + "/sounds.json");
        JsonObject event = file == null ? null
                : JsonParser.parseString(new String(file, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject(id.getPath());
        if (event == null || !event.has("sounds") || event.getAsJsonArray("sounds").isEmpty()) {
            Out.line("error", "missing sound for event " + id);
            return;
        }
        JsonElement first = event.getAsJsonArray("sounds").get(0);
        Out.line("sound", id + " -> " + (first.isJsonObject() ? first.getAsJsonObject().get("name") : first).getAsString());
    }
}
