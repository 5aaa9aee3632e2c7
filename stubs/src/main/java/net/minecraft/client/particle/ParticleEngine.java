// Stand-in for Minecraft 1.21.1's net.minecraft.client.particle.ParticleEngine: simulates nothing.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public class ParticleEngine {
    public void createParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }
}
