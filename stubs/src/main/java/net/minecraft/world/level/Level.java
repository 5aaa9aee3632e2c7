// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.Level: a dimension's blocks, block entities and entities
// on flat terrain (solid up to y 63); a server level can mirror its blocks into the client's level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    public static final int SURFACE_Y = 63;

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    public final RandomSource random = RandomSource.create();
    /** Blocks that differ from the flat terrain. */
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final WorldBorder worldBorder = new WorldBorder();
    protected long gameTime;
    private Level mirror;
    private final Set<BlockPos> pendingUpdates = new LinkedHashSet<>();
    private int particlesAdded;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public boolean isClientSide() {
        return clientSide;
    }

    public MinecraftServer getServer() {
        return null;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long time) {
        gameTime = time;
    }

    /**
     * Vanilla has no such method and reads chunk data. Here y -64 is bedrock, -63 to 59 stone, 60
     * to 62 dirt and 63 grass; everything below -64 or above 63 is air.
     */
    public static BlockState terrain(int y) {
        if (y < -64 || y > SURFACE_Y) return Blocks.AIR.defaultBlockState();
        if (y == -64) return Blocks.BEDROCK.defaultBlockState();
        if (y < SURFACE_Y - 3) return Blocks.STONE.defaultBlockState();
        if (y < SURFACE_Y) return Blocks.DIRT.defaultBlockState();
        return Blocks.GRASS_BLOCK.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Plain air here, where vanilla returns void air outside the build height.
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        BlockState state = blocks.get(pos.immutable());
        return state != null ? state : terrain(pos.getY());
    }

    public boolean hasChunkAt(BlockPos pos) {
        // Nothing is loaded or unloaded here: any position in build height and within 16 blocks of
        // the border counts. Vanilla asks whether the chunk is loaded.
        return !isOutsideBuildHeight(pos) && getWorldBorder().isWithinBounds(pos.getX(), pos.getZ(), 16);
    }

    /** Sets a block: old onRemove, the block entity life cycle (onLoad, setRemoved), new onPlace; flag 2 updates clients. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        if (old == state) return false;
        if (state == terrain(key.getY())) blocks.remove(key);
        else blocks.put(key, state);
        // Only flags 2 and 64 are read. Vanilla's neighbour updates (flag 1), shape updates and
        // lighting never happen here.
        boolean moving = (flags & 64) != 0;
        old.onRemove(this, key, state, moving);
        BlockEntity existing = blockEntities.get(key);
        if (state.hasBlockEntity()) {
            if (existing != null && !existing.isRemoved() && existing.getType().isValid(state)) {
                existing.setBlockState(state);
            } else {
                if (existing != null) removeBlockEntity(key);
                BlockEntity created = ((EntityBlock) state.getBlock()).newBlockEntity(key, state);
                if (created != null) setBlockEntity(created);
            }
        } else if (existing != null) {
            removeBlockEntity(key);
        }
        state.onPlace(this, key, old, moving);
        if (mirror != null) mirror.setBlock(key, state, flags);
        if ((flags & 2) != 0) sendBlockUpdated(key, old, state, flags);
        return true;
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean moving) {
        // Always air here; vanilla puts back the position's fluid, so a waterlogged block leaves
        // water behind.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3 | (moving ? 64 : 0));
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity entity = blockEntities.get(pos.immutable());
        return entity == null || entity.isRemoved() ? null : entity;
    }

    /** Puts a block entity in the level (replacing one at its position) and calls its onLoad. */
    public void setBlockEntity(BlockEntity entity) {
        BlockPos key = entity.getBlockPos().immutable();
        BlockEntity old = blockEntities.get(key);
        if (old != null && old != entity) {
            blockEntities.remove(key);
            old.setRemoved();
        }
        entity.setLevel(this);
        entity.clearRemoved();
        blockEntities.put(key, entity);
        entity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity entity = blockEntities.remove(pos.immutable());
        if (entity != null) entity.setRemoved();
    }

    public List<BlockEntity> loadedBlockEntities() {
        List<BlockEntity> found = new ArrayList<>();
        for (BlockEntity entity : blockEntities.values()) if (!entity.isRemoved()) found.add(entity);
        return found;
    }

    /** A block entity's data changed (it will be saved). */
    public void blockEntityChanged(BlockPos pos) {
    }

    /** Queues a block change for the client copy; it goes out with the broadcast at the end of the tick. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Vanilla's server level sends the change to watching players at once. Here only the
        // position is queued, and nothing is queued without a client copy.
        if (mirror != null) pendingUpdates.add(pos.immutable());
    }

    /** Sends the block entity data of the blocks updated since the last broadcast to the client copy. */
    public void broadcastChanges() {
        if (mirror == null || pendingUpdates.isEmpty()) {
            pendingUpdates.clear();
            return;
        }
        HolderLookup.Provider registries = registryAccess();
        for (BlockPos pos : List.copyOf(pendingUpdates)) {
            BlockEntity server = getBlockEntity(pos);
            BlockEntity client = mirror.getBlockEntity(pos);
            if (server == null || client == null) continue;
            ClientboundBlockEntityDataPacket packet = server.getUpdatePacket();
            CompoundTag tag = packet != null ? packet.getTag() : server.getUpdateTag(registries);
            // Loads the tag straight into the client block entity. NeoForge routes it through
            // onDataPacket or handleUpdateTag, so overrides of those never run here.
            if (tag != null && !tag.isEmpty()) client.loadWithComponents(tag, registries);
        }
        pendingUpdates.clear();
    }

    /** Makes client a copy of this level's blocks and block entities; later changes are copied too. */
    public void setClientMirror(Level client) {
        mirror = client;
        pendingUpdates.clear();
        if (client == null) return;
        client.gameTime = gameTime;
        HolderLookup.Provider registries = registryAccess();
        // Vanilla has no counterpart; its client gets chunk data over the network. Here only
        // blocks that differ from the flat terrain are copied, with flag 0.
        blocks.forEach((pos, state) -> client.setBlock(pos, state, 0));
        for (BlockEntity server : List.copyOf(blockEntities.values())) {
            BlockEntity copy = client.getBlockEntity(server.getBlockPos());
            if (copy != null) copy.loadWithComponents(server.getUpdateTag(registries), registries);
        }
    }

    /** Runs the tickers of the block entities (getTicker of their EntityBlock, for this side). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (BlockEntity entity : List.copyOf(blockEntities.values())) {
            if (entity.isRemoved()) continue;
            BlockState state = entity.getBlockState();
            if (!(state.getBlock() instanceof EntityBlock block)) continue;
            // getTicker is asked again on every tick here; vanilla asks once when the block entity
            // is added and keeps that ticker.
            BlockEntityTicker ticker = block.getTicker(this, state, (BlockEntityType) entity.getType());
            if (ticker != null) ticker.tick(this, entity.getBlockPos(), state, entity);
        }
    }

    /** One game tick: time, block entity tickers, entities, then the block changes go to the client copy. */
    public void tick() {
        gameTime++;
        if (mirror != null) mirror.gameTime = gameTime;
        // Block entities tick before entities here, while vanilla's server level ticks entities
        // first.
        tickBlockEntities();
        for (Entity entity : List.copyOf(entities.values())) if (!entity.isRemoved()) entity.tick();
        broadcastChanges();
    }

    public boolean noCollision(Entity entity, AABB box) {
        int x0 = (int) Math.floor(box.minX), y0 = (int) Math.floor(box.minY), z0 = (int) Math.floor(box.minZ);
        int x1 = (int) Math.ceil(box.maxX), y1 = (int) Math.ceil(box.maxY), z1 = (int) Math.ceil(box.maxZ);
        for (int x = x0; x < x1; x++)
            for (int y = y0; y < y1; y++)
                for (int z = z0; z < z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = getBlockState(pos);
                    if (state.isAir() || !state.getBlock().properties().hasCollision) continue;
                    // Uses each block's outline shape and ignores other entities and the world
                    // border. Vanilla uses collision shapes and checks both.
                    VoxelShape shape = state.getShape(this, pos, CollisionContext.empty());
                    for (AABB part : shape.toAabbs())
                        if (part.move(x, y, z).intersects(box)) return false;
                }
        return true;
    }

    /** Adds an entity (EntityJoinLevelEvent may cancel it); false for a removed entity or a UUID already present. */
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.containsKey(entity.getUUID())) return false;
        entity.setLevel(this);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.put(entity.getUUID(), entity);
        entity.onAddedToLevel();
        return true;
    }

    public void entityRemoved(Entity entity) {
        if (entities.get(entity.getUUID()) == entity) {
            entities.remove(entity.getUUID());
            entity.onRemovedFromLevel();
        }
    }

    public Entity getEntity(UUID id) {
        return entities.get(id);
    }

    public Iterable<Entity> getAllEntities() {
        return List.copyOf(entities.values());
    }

    public List<? extends Player> players() {
        List<Player> found = new ArrayList<>();
        for (Entity entity : entities.values()) if (entity instanceof Player player && !player.isRemoved()) found.add(player);
        return found;
    }

    /** The nearest player within distance (any when negative), skipping spectators (and creative ones if asked). */
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean excludeCreative) {
        Player nearest = null;
        double best = -1;
        for (Player player : players()) {
            if (player.isSpectator() || (excludeCreative && player.isCreative())) continue;
            double d = player.distanceToSqr(x, y, z);
            if ((distance < 0 || d < distance * distance) && (best < 0 || d < best)) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    // Sounds are accepted and particles counted on the server; a client level plays and records them.

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particlesAdded++;
    }

    public int particlesAdded() {
        return particlesAdded;
    }

    protected void countParticles(int count) {
        particlesAdded += count;
    }
}
