// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.material.FluidState: the fluid in a block (empty or water).
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();
    public static final FluidState WATER = new FluidState();

    private FluidState() {
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }
}
