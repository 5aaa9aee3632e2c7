// Stand-in for Minecraft 1.21.1's net.minecraft.server.MinecraftServer: the integrated server of one world folder:
// its levels (overworld, nether, end), players, commands, registries and the tick loop the host drives.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Path worldDir;
    private final long seed;
    private final Thread serverThread;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Map<ResourceLocation, Registry<?>> worldgenRegistries = new LinkedHashMap<>();
    private final RegistryAccess.Frozen registryAccess;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final WorldData worldData;
    private ReloadableServerRegistries.Holder reloadable;
    private ResourceManager resourceManager = ResourceManager.of("data");
    private PlayerList playerList;
    private Commands commands = new Commands();
    private int tickCount;
    private boolean running;
    private boolean stopped;

    /** Opens the world folder (its seed comes from level.dat, or seed for a new world). */
    public MinecraftServer(Path worldDir, long seed) {
        this.worldDir = worldDir.toAbsolutePath().normalize();
        this.serverThread = Thread.currentThread();
        this.seed = readOrWriteSeed(seed);
        this.worldData = new WorldData() {
            private final WorldOptions options = new WorldOptions(MinecraftServer.this.seed, true, false);

            @Override
            public WorldOptions worldGenOptions() {
                return options;
            }

            @Override
            public String getLevelName() {
                return MinecraftServer.this.worldDir.getFileName().toString();
            }

            @Override
            public GameType getGameType() {
                return GameType.SURVIVAL;
            }

            @Override
            public boolean isHardcore() {
                return false;
            }
        };
        this.registryAccess = new RegistryAccess.Frozen() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                Registry<?> found = worldgenRegistries.get(key.location());
                if (found == null) found = BuiltInRegistries.REGISTRY.get(key.location());
                return Optional.ofNullable((Registry<E>) found);
            }

            @Override
            public Stream<Registry<?>> registries() {
                List<Registry<?>> all = new ArrayList<>(worldgenRegistries.values());
                BuiltInRegistries.REGISTRY.stream().forEach(all::add);
                return all.stream();
            }
        };
        for (Registry<?> registry : host.WorldgenData.load()) worldgenRegistries.put(registry.key().location(), registry);
        this.reloadable = ReloadableServerRegistries.load();
        this.playerList = new PlayerList(this);
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, this.worldDir, this.seed));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, this.worldDir.resolve("DIM-1"), this.seed));
        levels.put(Level.END, new ServerLevel(this, Level.END, this.worldDir.resolve("DIM1"), this.seed));
    }

    private long readOrWriteSeed(long wanted) {
        Path file = worldDir.resolve("level.dat");
        try {
            if (Files.exists(file)) return NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getCompound("Data").getLong("seed");
            Files.createDirectories(worldDir);
            writeLevelData(wanted, 0L, 0L);
            return wanted;
        } catch (IOException error) {
            throw new UncheckedIOException("Could not open world " + worldDir, error);
        }
    }

    /** level.dat: {Data: {seed, LevelName, Time, DayTime}}. */
    private void writeLevelData(long seed, long time, long dayTime) {
        CompoundTag data = new CompoundTag();
        data.putLong("seed", seed);
        data.putString("LevelName", worldDir.getFileName().toString());
        data.putLong("Time", time);
        data.putLong("DayTime", dayTime);
        CompoundTag root = new CompoundTag();
        root.put("Data", data);
        try {
            NbtIo.writeCompressed(root, worldDir.resolve("level.dat"));
        } catch (IOException error) {
            throw new UncheckedIOException("Could not save " + worldDir.resolve("level.dat"), error);
        }
    }

    /** The game time and day time saved in level.dat go to every level. */
    private void readLevelTimes() {
        try {
            CompoundTag data = NbtIo.readCompressed(worldDir.resolve("level.dat"), NbtAccounter.unlimitedHeap()).getCompound("Data");
            for (ServerLevel level : levels.values()) {
                level.setGameTime(data.getLong("Time"));
                level.setDayTime(data.getLong("DayTime"));
            }
        } catch (IOException error) {
            throw new UncheckedIOException("Could not read " + worldDir.resolve("level.dat"), error);
        }
    }

    // Life cycle (the host runs these)

    /**
     * ServerAboutToStartEvent; each level: LevelEvent.Load, then its saved blocks, block entities and entities;
     * RegisterCommandsEvent; ServerStartedEvent.
     */
    public void startServer() {
        running = true;
        readLevelTimes();
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
            level.load();
        }
        commands = new Commands();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** One tick: queued tasks, ServerTickEvent.Pre, each level's tick (time, block entity tickers, entities), Post. */
    public void tickServer(BooleanSupplier hasTime) {
        tickCount++;
        runAllTasks();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTime, this));
        for (ServerLevel level : List.copyOf(levels.values())) level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTime, this));
    }

    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** Saves the players and every level (blocks, block entities, entities, saved data). */
    public boolean saveEverything(boolean suppressLog, boolean flush, boolean force) {
        writeLevelData(seed, overworld().getGameTime(), overworld().getDayTime());
        playerList.saveAll();
        for (ServerLevel level : levels.values()) level.save(null, flush, false);
        return true;
    }

    public boolean saveAllChunks(boolean suppressLog, boolean flush, boolean force) {
        for (ServerLevel level : levels.values()) level.save(null, flush, false);
        return true;
    }

    /** Saves everything, unloads the levels (block entities get setRemoved), posts ServerStoppedEvent. */
    public void stopServer() {
        if (stopped) return;
        runAllTasks();
        saveEverything(false, true, true);
        for (ServerLevel level : levels.values()) {
            level.unload();
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
        running = false;
        stopped = true;
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isStopped() {
        return stopped;
    }

    // Tasks

    /** Runs the task on the server thread at the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public CompletableFuture<Void> submit(Runnable task) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        tasks.add(() -> {
            try {
                task.run();
                future.complete(null);
            } catch (RuntimeException error) {
                future.completeExceptionally(error);
            }
        });
        return future;
    }

    public void tell(Runnable task) {
        tasks.add(task);
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    public Thread getRunningThread() {
        return serverThread;
    }

    // Levels

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.copyOf(levels.values());
    }

    public Set<ResourceKey<Level>> levelKeys() {
        return levels.keySet();
    }

    // World

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
    }

    public Path getServerDirectory() {
        return worldDir.getParent() == null ? worldDir : worldDir.getParent();
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public int getTickCount() {
        return tickCount;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return CommandSourceStack.forConsole(this);
    }

    public RegistryAccess.Frozen registryAccess() {
        return registryAccess;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadable;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /** A data-pack reload: the resource manager and the reloadable registries (loot tables) are read again. */
    public void reloadResources() {
        resourceManager = ResourceManager.of("data");
        reloadable = ReloadableServerRegistries.load();
    }

    // Permissions

    public int getProfilePermissions(GameProfile profile) {
        return playerList.getOpLevel(profile);
    }

    public int getOperatorUserPermissionLevel() {
        return 4;
    }

    public int getFunctionCompilationLevel() {
        return 2;
    }

    public boolean isDedicatedServer() {
        return false;
    }

    public boolean isSingleplayer() {
        return true;
    }

    public boolean isSingleplayerOwner(GameProfile profile) {
        return false;
    }

    public String getServerVersion() {
        return "1.21.1";
    }
}
