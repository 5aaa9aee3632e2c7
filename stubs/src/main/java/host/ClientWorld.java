// Stand-in host part, no library counterpart: the client's copy of the overworld (a client-side Level). The server
// overworld mirrors its blocks and block entity update tags into it; its local sounds go to the client's sound
// manager ("[sound]") and its particles to the particle engine; the client player is the logged-in player.
package host;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ClientWorld extends Level {
    public ClientWorld(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
            boolean distanceDelay) {
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, random, x, y, z));
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        countParticles(1);
        Minecraft.getInstance().particleEngine.createParticle(particle, x, y, z, dx, dy, dz);
    }

    /** The local player, when it is in this dimension. */
    @Override
    public List<? extends Player> players() {
        Player player = Minecraft.getInstance().player;
        return player != null && !player.isRemoved() && player.level().dimension() == dimension() ? List.of(player) : List.of();
    }
}
