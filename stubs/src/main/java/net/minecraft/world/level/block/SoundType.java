// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.SoundType: the sounds of a block (only volume and pitch).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType STONE = new SoundType(1F, 1F);
    public static final SoundType WOOD = new SoundType(1F, 1F);
    public static final SoundType GRASS = new SoundType(1F, 1F);
    public static final SoundType METAL = new SoundType(1F, 1.5F);
    public static final SoundType GLASS = new SoundType(1F, 1F);
    public static final SoundType AMETHYST = new SoundType(1F, 1F);
    public static final SoundType EMPTY = new SoundType(1F, 1F);

    public final float volume;
    public final float pitch;

    public SoundType(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }
}
