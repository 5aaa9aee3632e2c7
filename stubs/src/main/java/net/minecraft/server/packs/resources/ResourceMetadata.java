// Stand-in for Minecraft 1.21.1's net.minecraft.server.packs.resources.ResourceMetadata: the parsed
// .mcmeta JSON of a resource, read section by section.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

/**
 * Parses an .mcmeta stream as one UTF-8 JSON object and returns a serializer's section only when
 * that top-level key exists; EMPTY never returns a section.
 */
public interface ResourceMetadata {
    ResourceMetadata EMPTY = new ResourceMetadata() {
        @Override
        public <T> Optional<T> getSection(MetadataSectionSerializer<T> serializer) {
            return Optional.empty();
        }
    };

    <T> Optional<T> getSection(MetadataSectionSerializer<T> serializer);

    static ResourceMetadata fromJsonStream(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            return new ResourceMetadata() {
                @Override
                public <T> Optional<T> getSection(MetadataSectionSerializer<T> serializer) {
                    String name = serializer.getMetadataSectionName();
                    return json.has(name) ? Optional.ofNullable(serializer.fromJson(json.getAsJsonObject(name))) : Optional.empty();
                }
            };
        }
    }
}
