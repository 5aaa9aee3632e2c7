// Stand-in for Minecraft 1.21.1's net.minecraft.core.particles.SimpleParticleType: a particle type with no parameters.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
