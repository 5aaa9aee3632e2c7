/*
 * Keeps the state of one legendary Master Chest block: a lazily created identity UUID, whether it
 * spawned naturally, and the state of an opening session, all persisted in NBT. On the server,
 * animate, finish and idle change the session state and push it to clients through sync, and
 * serverTick registers the chest with the legendary service once that service is ready. On the
 * client, clientTick works out an animation stage from the session's start tick and the cinematic
 * and roulette lengths. It plays one sound per stage change and spawns ambient and burst
 * particles. The same NBT fields serve both saving and the client update packet.
 */
package br.com.aldelio.roulette.legendary;

import br.com.aldelio.roulette.RouletteMod;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

public final class MasterChestBlockEntity extends BlockEntity {
    /**
     * Created on the first call to id() rather than at construction, and written by every save, so
     * once saved a chest keeps the same UUID.
     */
    private UUID id;
    private boolean natural;
    /**
     * Not saved; onLoad and generatedIdentity reset it so serverTick registers the chest again
     * after every load.
     */
    private boolean registered;
    private boolean spent;
    private UUID session;
    private long started;
    /**
     * These defaults match the values loadAdditional falls back to when the tags are missing.
     */
    private int cinematicTicks = 100;
    private int rouletteTicks = 140;
    /**
     * Client-side only and never saved; starting at -1 matches the idle stage, so a chest loaded
     * without a session plays no transition sound.
     */
    private int lastSound = -1;

    public MasterChestBlockEntity(BlockPos pos, BlockState state) {
        super(LegendaryRegistry.CHEST_ENTITY.get(), pos, state);
    }

    public UUID id() {
        if (id == null) id = UUID.randomUUID();
        return id;
    }

    public boolean natural() {
        return natural;
    }

    public boolean spent() {
        return spent;
    }

    /**
     * Busy while a session runs and also after the chest is spent; idle clears both conditions.
     */
    public boolean busy() {
        return session != null || spent;
    }

    public UUID session() {
        return session;
    }

    public int cinematicTicks() {
        return cinematicTicks;
    }

    public int rouletteTicks() {
        return rouletteTicks;
    }

    /**
     * Ticks since started plus the render fraction, clamped at zero; with no session it is 0, so
     * the idle particle ring does not rotate.
     */
    public double elapsed(float partialTick) {
        return session == null ? 0.0 : Math.max(0.0F, level.getGameTime() - started + partialTick);
    }

    /**
     * Used for chests placed by command; registers immediately if the service is ready, otherwise
     * serverTick does it later because registered is still false.
     */
    public void identity(boolean natural) {
        this.natural = natural;
        id();
        setChanged();
        if (RouletteMod.legendaryReady()) RouletteMod.legendary().register(this);
    }

    /**
     * Only sets the flags and the UUID, with no setChanged or register call, so registration waits
     * for the first serverTick.
     */
    public void generatedIdentity() {
        natural = true;
        registered = false;
        id();
    }

    public void animate(UUID session, long elapsed, int cinematic, int roulette) {
        this.session = session;
        spent = false;
        // Millisecond inputs are divided by 50 to get ticks, and started is backdated so a resumed
        // session continues mid-animation; for example, elapsed 2500 puts started 50 ticks back,
        // and a negative elapsed counts as 0.
        this.started = level.getGameTime() - Math.max(0, elapsed / 50);
        // For example, 5000 ms gives 100 ticks and 7000 ms gives 140, which are the defaults.
        cinematicTicks = cinematic / 50;
        rouletteTicks = roulette / 50;
        sync();
    }

    public void finish() {
        spent = true;
        session = null;
        sync();
    }

    public void idle() {
        spent = false;
        session = null;
        sync();
    }

    /**
     * UPDATE_ALL updates neighbours and sends the block to clients, which pulls getUpdatePacket. This
     * only happens on the server.
     */
    private void sync() {
        setChanged();
        if (level != null && !level.isClientSide()) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    public void serverTick() {
        // Registration is attempted only once; both success and failure set registered, so a
        // failing chest is not retried every tick.
        if (registered || !RouletteMod.legendaryReady()) return;
        try {
            RouletteMod.legendary().register(this);
            registered = true;
        } catch (Exception error) {
            RouletteMod.LOGGER.error("Cannot register Master Chest {}", worldPosition, error);
            registered = true;
            // A chest that cannot register is marked spent, which makes it busy and stops its
            // client effects, and sync sends that change to clients.
            spent = true;
            sync();
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // The flag is not saved, so this forces registration again after the chunk reloads.
        registered = false;
    }

    @Override
    public void setRemoved() {
        if (level != null && !level.isClientSide() && RouletteMod.legendaryReady()) {
            RouletteMod.legendary().untrack(this);
        }
        super.setRemoved();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Absent keys clear the fields instead of keeping old values; because saveAdditional omits
        // openingUUID when there is no session, a client learns that a session ended from that
        // absence.
        id = tag.hasUUID("chestUUID") ? tag.getUUID("chestUUID") : null;
        natural = tag.getBoolean("natural");
        spent = tag.getBoolean("spent");
        session = tag.hasUUID("openingUUID") ? tag.getUUID("openingUUID") : null;
        started = tag.getLong("visualStarted");
        cinematicTicks = tag.contains("cinematicTicks") ? tag.getInt("cinematicTicks") : 100;
        rouletteTicks = tag.contains("rouletteTicks") ? tag.getInt("rouletteTicks") : 140;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Calling id() here writes a UUID into the save even if nothing requested one before.
        tag.putUUID("chestUUID", id());
        tag.putBoolean("natural", natural);
        tag.putBoolean("spent", spent);
        if (session != null) tag.putUUID("openingUUID", session);
        tag.putLong("visualStarted", started);
        tag.putInt("cinematicTicks", cinematicTicks);
        tag.putInt("rouletteTicks", rouletteTicks);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        var compound = new CompoundTag();
        // Reuses the save format, so clients receive the session, timing and spent flag that
        // clientTick reads.
        saveAdditional(compound, registries);
        return compound;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public void clientTick() {
        // Spent chests show nothing, and effects run only while a player is within 48 blocks.
        if (level == null || spent) return;
        var near = level.getNearestPlayer(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5, 48.0, false);
        if (near == null) return;
        double progress = elapsed(0);
        // A zero cinematic length sets phase to 1 instead of dividing by zero, which skips
        // straight to the roulette stages.
        double phase = cinematicTicks == 0 ? 1 : progress / cinematicTicks;
        // -1 idle, 0-3 cinematic stages, 4-5 roulette spinning and slowing, 6 vanish
        int soundPhase = session == null ? -1 : phase < .2 ? 0 : phase < .6 ? 1 : phase < .8 ? 2 : phase < 1 ? 3 : progress < cinematicTicks + rouletteTicks * .7 ? 4 : progress < cinematicTicks + rouletteTicks ? 5 : 6;
        if (LegendaryVisualSettings.sounds) {
            // A sound plays only when the stage changes, so each stage sounds once per session on
            // this client.
            if (soundPhase != lastSound && soundPhase >= 0) {
                String sound = switch (soundPhase) {
                    case 0 -> "activate";
                    case 1 -> "levitate";
                    case 2 -> "charge";
                    case 3 -> "open";
                    case 4 -> "roulette";
                    case 5 -> "slow";
                    default -> "vanish";
                };
                level.playLocalSound(worldPosition.getX() + .5, worldPosition.getY() + .5, worldPosition.getZ() + .5, LegendaryRegistry.sound(sound), SoundSource.BLOCKS, .55F, 1F, false);
            } else if (soundPhase == -1 && (level.getGameTime() + worldPosition.asLong()) % 240 == 0) {
                level.playLocalSound(worldPosition.getX() + .5, worldPosition.getY() + .5, worldPosition.getZ() + .5, LegendaryRegistry.sound("idle"), SoundSource.BLOCKS, .15F, 1F, false);
            }
        }
        // Entering stages 2, 3 and 6 fires a ring of ceil(12 × intensity) evenly spaced particles,
        // every third one an end rod; intensity 0.5 gives 6 particles 60 degrees apart.
        if (soundPhase != lastSound && (soundPhase == 2 || soundPhase == 3 || soundPhase == 6) && LegendaryVisualSettings.particles && LegendaryVisualSettings.intensity > 0) {
            int burst = (int) Math.ceil(12 * LegendaryVisualSettings.intensity);
            for (int i = 0; i < burst; i++) {
                double angle = i * Math.PI * 2 / burst;
                var particle = i % 3 == 0 ? ParticleTypes.END_ROD : new DustParticleOptions(new Vector3f(.9F, .18F, 1F), .8F);
                level.addParticle(particle, worldPosition.getX() + .5, worldPosition.getY() + 1, worldPosition.getZ() + .5, Math.cos(angle) * .07, .025, Math.sin(angle) * .07);
            }
        }
        // Updated even when sounds are off, so turning sounds on later does not replay the current
        // stage.
        lastSound = soundPhase;
        if (!LegendaryVisualSettings.particles || LegendaryVisualSettings.intensity <= 0) return;
        // Ambient particles appear every 12 ticks when idle and every 3 ticks during a session,
        // with three times as many per session wave and never fewer than one.
        int interval = session == null ? 12 : 3;
        if (level.getGameTime() % interval != 0) return;
        int amount = Math.max(1, (int) Math.ceil(LegendaryVisualSettings.intensity * (session == null ? 1 : 3)));
        for (int i = 0; i < amount; i++) {
            double angle = progress * .12 + i * Math.PI * 2 / amount + level.random.nextDouble() * .3;
            double radius = session == null ? .6 : .75;
            var color = i % 2 == 0 ? new Vector3f(.65F, .12F, .95F) : new Vector3f(1F, .12F, .72F);
            level.addParticle(new DustParticleOptions(color, .65F), worldPosition.getX() + .5 + Math.cos(angle) * radius, worldPosition.getY() + .4 + level.random.nextDouble() * .9, worldPosition.getZ() + .5 + Math.sin(angle) * radius, 0, .02, 0);
        }
        // Extra end rod and smoke puffs appear in the later cinematic stages, while phase is
        // between .6 and 1.
        if (session != null && phase >= .6 && phase < 1 && level.getGameTime() % 12 == 0) {
            level.addParticle(ParticleTypes.END_ROD, worldPosition.getX() + .5, worldPosition.getY() + 1.2, worldPosition.getZ() + .5, 0, .025, 0);
            level.addParticle(ParticleTypes.SMOKE, worldPosition.getX() + .3, worldPosition.getY() + .8, worldPosition.getZ() + .3, 0, .01, 0);
        }
    }
}
