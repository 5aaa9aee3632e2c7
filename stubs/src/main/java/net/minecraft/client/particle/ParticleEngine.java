// Stand-in for Minecraft 1.21.1's net.minecraft.client.particle.ParticleEngine: particles are not
// simulated, only counted (the client level's addParticle lands here).
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;

public class ParticleEngine {
    private final List<ParticleOptions> created = new ArrayList<>();

    public void createParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        created.add(options);
    }

    public int count() {
        return created.size();
    }

    /** The options of every particle created so far, in order. */
    public List<ParticleOptions> created() {
        return List.copyOf(created);
    }
}
