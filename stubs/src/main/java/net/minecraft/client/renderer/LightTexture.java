// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.LightTexture: packed light values.
package net.minecraft.client.renderer;

public final class LightTexture {
    /** Block and sky light 15, packed as the renderer expects them. */
    public static final int FULL_BRIGHT = pack(15, 15);

    private LightTexture() {
    }

    public static int pack(int block, int sky) {
        return block << 4 | sky << 20;
    }
}
