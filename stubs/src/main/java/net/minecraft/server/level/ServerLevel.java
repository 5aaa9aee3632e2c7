// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerLevel: a dimension on the server; its changed blocks,
// block entities and entities are saved in its folder (blocks.dat, entities.dat) and loaded back at start.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ProgressListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final Path folder;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path folder, long seed) {
        super(dimension, false);
        this.server = server;
        this.seed = seed;
        this.folder = folder;
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"), server.registryAccess());
        this.chunkSource = new ServerChunkCache(seed);
        this.structureManager = new StructureManager(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public long getSeed() {
        return seed;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return structureManager.chunkAt(pos);
    }

    /**
     * This does nothing here; the game's level passes the chunk's structure starts on to its
     * structure check.
     */
    public void onStructureStartsAvailable(ChunkAccess chunk) {
    }

    public boolean areEntitiesLoaded(long chunkPos) {
        // This is always true here; the game's level asks its entity manager whether that chunk's
        // entities are loaded.
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() {
        return (List<ServerPlayer>) super.players();
    }

    public void addNewPlayer(ServerPlayer player) {
        // No EntityJoinLevelEvent is posted for a player here, though load posts one for each
        // saved entity; the game's level posts it when a player is added too.
        player.unsetRemoved();
        player.setLevel(this);
        entities.put(player.getUUID(), player);
    }

    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        // This only marks the player removed and posts no EntityLeaveLevelEvent, which the game's
        // level posts when an entity leaves it.
        entities.remove(player.getUUID(), player);
        player.setRemoved(reason);
    }

    /** Saves blocks, block entities, entities and saved data (unless skip). */
    public void save(ProgressListener progress, boolean flush, boolean skip) {
        // The progress and flush arguments are ignored and no LevelEvent.Save is posted; the
        // game's level reports to a non-null progress listener, saves its chunks and posts that
        // event.
        if (skip) return;
        RegistryAccess registries = registryAccess();
        CompoundTag root = new CompoundTag();
        ListTag blockList = new ListTag();
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            CompoundTag tag = new CompoundTag();
            tag.putLong("pos", entry.getKey().asLong());
            tag.put("state", writeState(entry.getValue()));
            blockList.add(tag);
        }
        root.put("blocks", blockList);
        ListTag entityBlocks = new ListTag();
        for (BlockEntity entity : blockEntities.values())
            if (!entity.isRemoved()) entityBlocks.add(entity.saveWithFullMetadata(registries));
        root.put("block_entities", entityBlocks);
        write(folder.resolve("blocks.dat"), root);
        CompoundTag entityRoot = new CompoundTag();
        ListTag entityList = new ListTag();
        for (Entity entity : entities.values()) {
            CompoundTag tag = new CompoundTag();
            if (entity.save(tag)) entityList.add(tag);
        }
        entityRoot.put("entities", entityList);
        write(folder.resolve("entities.dat"), entityRoot);
        dataStorage.save();
    }

    /** Reads back what save wrote: the blocks, then their block entities (onLoad), then the entities. */
    public void load() {
        CompoundTag root = read(folder.resolve("blocks.dat"));
        if (root != null) {
            for (Tag raw : root.getList("blocks", Tag.TAG_COMPOUND)) {
                CompoundTag tag = (CompoundTag) raw;
                BlockState state = readState(tag.getCompound("state"));
                if (state != null) blocks.put(BlockPos.of(tag.getLong("pos")), state);
            }
            for (Tag raw : root.getList("block_entities", Tag.TAG_COMPOUND)) {
                CompoundTag tag = (CompoundTag) raw;
                BlockPos pos = new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
                BlockState state = getBlockState(pos);
                if (!state.hasBlockEntity()) continue;
                BlockEntity entity = BlockEntity.loadStatic(pos, state, tag, registryAccess());
                if (entity != null) setBlockEntity(entity);
            }
        }
        for (Map.Entry<BlockPos, BlockState> entry : List.copyOf(blocks.entrySet())) {
            if (entry.getValue().getBlock() instanceof EntityBlock block && !blockEntities.containsKey(entry.getKey())) {
                BlockEntity entity = block.newBlockEntity(entry.getKey(), entry.getValue());
                if (entity != null) setBlockEntity(entity);
            }
        }
        CompoundTag entityRoot = read(folder.resolve("entities.dat"));
        if (entityRoot != null) {
            for (Tag raw : entityRoot.getList("entities", Tag.TAG_COMPOUND)) {
                Entity entity = net.minecraft.world.entity.EntityType.create((CompoundTag) raw, this).orElse(null);
                if (entity == null || entity.isRemoved() || entities.containsKey(entity.getUUID())) continue;
                if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, true)).isCanceled()) continue;
                entities.put(entity.getUUID(), entity);
                entity.onAddedToLevel();
            }
        }
    }

    /** The level is unloaded at server stop: block entities get setRemoved, entities are unloaded. */
    public void unload() {
        for (BlockEntity entity : List.copyOf(blockEntities.values())) {
            entity.setRemoved();
        }
        blockEntities.clear();
        for (Entity entity : List.copyOf(entities.values())) {
            if (entity instanceof ServerPlayer) continue;
            entity.setRemoved(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        }
        entities.clear();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static CompoundTag writeState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
        if (!state.getValues().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            state.getValues().forEach((property, value) -> properties.putString(property.getName(), ((Property) property).getName((Comparable) value)));
            tag.put("Properties", properties);
        }
        return tag;
    }

    /** The state a tag written by writeState names; null for an unknown block. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BlockState readState(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("Name"));
        if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) return null;
        Block block = BuiltInRegistries.BLOCK.get(id);
        BlockState state = block.defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        for (String name : properties.getAllKeys()) {
            Property property = block.getStateDefinition().getProperty(name);
            if (property == null) continue;
            var value = property.getValue(properties.getString(name));
            if (value.isPresent()) state = state.setValue(property, (Comparable) value.get());
        }
        return state;
    }

    /** Writes a compressed NBT file atomically (a temporary file, then a move); shared by the world's files. */
    public static void write(Path file, CompoundTag tag) {
        try {
            Files.createDirectories(file.getParent());
            Path temp = file.resolveSibling(file.getFileName() + ".tmp");
            NbtIo.writeCompressed(tag, temp);
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException error) {
            throw new UncheckedIOException("Could not save " + file, error);
        }
    }

    /** Reads a compressed NBT file; null when there is none. */
    public static CompoundTag read(Path file) {
        if (!Files.exists(file)) return null;
        try {
            return NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
        } catch (IOException error) {
            throw new UncheckedIOException("Could not read " + file, error);
        }
    }

    public List<Entity> nonPlayerEntities() {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities.values()) if (!(entity instanceof ServerPlayer)) found.add(entity);
        return found;
    }
}
