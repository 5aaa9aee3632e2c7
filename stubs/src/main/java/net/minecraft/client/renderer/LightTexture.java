// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.LightTexture: packed light values.
package net.minecraft.client.renderer;

public final class LightTexture {
    public static final int FULL_BRIGHT = 15 << 4 | 15 << 20;

    private LightTexture() {
    }
}
