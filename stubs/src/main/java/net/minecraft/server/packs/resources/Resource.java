// Stand-in for Minecraft 1.21.1's net.minecraft.server.packs.resources.Resource: one file of a pack, opened on demand.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Resource {
    private final byte[] bytes;

    public Resource(String packId, byte[] bytes) {
        // The pack id is dropped; the game's Resource keeps its source pack.
        this.bytes = bytes;
    }

    public InputStream open() throws IOException {
        return new ByteArrayInputStream(bytes);
    }

    public BufferedReader openAsReader() throws IOException {
        return new BufferedReader(new InputStreamReader(open(), StandardCharsets.UTF_8));
    }
}
