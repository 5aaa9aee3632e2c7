// Stand-in for Minecraft 1.21.1's net.minecraft.server.MinecraftServer: the integrated server of one world folder:
// its levels (overworld, nether, end), players, commands, registries and the tick loop the host drives.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.function.BooleanSupplier;

import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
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
    private boolean stopped;

    /** Opens the world folder (its seed comes from level.dat, or seed for a new world). */
    public MinecraftServer(Path worldDir, long seed) {
        this.worldDir = worldDir.toAbsolutePath().normalize();
        this.serverThread = Thread.currentThread();
        this.seed = readOrWriteSeed(seed);
        WorldOptions options = new WorldOptions(this.seed);
        this.worldData = () -> options;
        this.registryAccess = new RegistryAccess.Frozen() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                Registry<?> found = worldgenRegistries.get(key.location());
                if (found == null) found = BuiltInRegistries.REGISTRY.get(key.location());
                return Optional.ofNullable((Registry<E>) found);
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
        CompoundTag root = ServerLevel.read(worldDir.resolve("level.dat"));
        if (root != null) return root.getCompound("Data").getLong("seed");
        writeLevelData(wanted, 0L);
        return wanted;
    }

    /** level.dat: {Data: {seed, LevelName, Time}}. */
    private void writeLevelData(long seed, long time) {
        CompoundTag data = new CompoundTag();
        // The seed sits directly in Data here; the game's level.dat keeps it under
        // Data.WorldGenSettings.
        data.putLong("seed", seed);
        data.putString("LevelName", worldDir.getFileName().toString());
        data.putLong("Time", time);
        CompoundTag root = new CompoundTag();
        root.put("Data", data);
        ServerLevel.write(worldDir.resolve("level.dat"), root);
    }

    /** ServerAboutToStartEvent; per level LevelEvent.Load, then its saved data; RegisterCommandsEvent; ServerStartedEvent. */
    public void startServer() {
        long time = ServerLevel.read(worldDir.resolve("level.dat")).getCompound("Data").getLong("Time");
        for (ServerLevel level : levels.values()) level.setGameTime(time);
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
            level.load();
        }
        // No ServerStartingEvent is posted, though the game posts one before ServerStartedEvent.
        commands = new Commands();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** One tick: queued tasks, ServerTickEvent.Pre, each level's tick (time, block entity tickers, entities), Post. */
    public void tickServer(BooleanSupplier hasTime) {
        // Queued tasks run inside the tick here, and nothing autosaves; the game drains its task
        // queue in the main loop between ticks and autosaves on a tick interval.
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

    /** Saves the players and levels, unloads the levels (block entities get setRemoved), posts ServerStoppedEvent. */
    public void stopServer() {
        // No ServerStoppingEvent is posted first, as the game does.
        if (stopped) return;
        runAllTasks();
        writeLevelData(seed, overworld().getGameTime());
        playerList.saveAll();
        for (ServerLevel level : levels.values()) level.save(null, true, false);
        for (ServerLevel level : levels.values()) {
            level.unload();
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
        stopped = true;
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    public void execute(Runnable task) {
        // Always queues, even on the server thread, until the next runAllTasks; the game runs a
        // task at once when execute is called on its own thread.
        tasks.add(task);
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.copyOf(levels.values());
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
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
        // Commands are not rebuilt, so RegisterCommandsEvent is not posted again as it is on a
        // reload in the game.
        resourceManager = ResourceManager.of("data");
        reloadable = ReloadableServerRegistries.load();
    }

    public int getProfilePermissions(GameProfile profile) {
        return playerList.getOpLevel(profile);
    }
}
