// Stand-in for Minecraft 1.21.1's net.minecraft.core.particles.DustParticleOptions: a coloured dust particle.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    /** Nothing is drawn in the stand-in: the colour and size are accepted and unused. */
    public DustParticleOptions(Vector3f color, float scale) {
    }
}
