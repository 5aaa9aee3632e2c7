// Stand-in for Minecraft 1.21.1's net.minecraft.world.phys.HitResult: where a look or click hit something.
package net.minecraft.world.phys;

public abstract class HitResult {
}
