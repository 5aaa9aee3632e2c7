// Stand-in for Minecraft 1.21.1's net.minecraft.server.players.PlayerList: the online players, the operators, and the
// player files (<world>/playerdata/<uuid>.dat, NbtIo compressed: inventory, position, game mode and the NeoForge
// persistent data under "NeoForgeData"), written by save(ServerPlayer) and read back at login.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Operator permission levels by player id (kept in <world>/ops.dat). */
    private final Map<UUID, Integer> ops = new LinkedHashMap<>();
    private final Path playerDir;
    private final Path opsFile;

    public PlayerList(MinecraftServer server) {
        this.server = server;
        this.playerDir = server.getWorldPath(LevelResource.PLAYER_DATA_DIR);
        this.opsFile = server.getWorldPath(LevelResource.ROOT).resolve("ops.dat");
        loadOps();
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) if (player.getUUID().equals(id)) return player;
        return null;
    }

    public int getOpLevel(GameProfile profile) {
        return ops.getOrDefault(profile.getId(), 0);
    }

    public void op(GameProfile profile, int level) {
        ops.put(profile.getId(), level);
        saveOps();
    }

    public void deop(GameProfile profile) {
        ops.remove(profile.getId());
        saveOps();
    }

    private void loadOps() {
        CompoundTag tag = ServerLevel.read(opsFile);
        if (tag != null) for (String key : tag.getAllKeys()) ops.put(UUID.fromString(key), tag.getInt(key));
    }

    private void saveOps() {
        CompoundTag tag = new CompoundTag();
        ops.forEach((id, level) -> tag.putInt(id.toString(), level));
        ServerLevel.write(opsFile, tag);
    }

    /** Whether the world has a file for this player's operator levels (a world that was started before). */
    public boolean hasOpsFile() {
        return Files.exists(opsFile);
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer player : List.copyOf(players)) player.displayClientMessage(message, overlay);
    }

    public Path playerFile(UUID id) {
        return playerDir.resolve(id + ".dat");
    }

    /** Writes the player's file: its saved entity data (inventory, position, game mode, NeoForgeData). */
    protected void save(ServerPlayer player) {
        CompoundTag tag = player.saveWithoutId(new CompoundTag());
        ServerLevel.write(playerFile(player.getUUID()), tag);
    }

    public void saveAll() {
        for (ServerPlayer player : List.copyOf(players)) save(player);
    }

    /** Reads the player's file into the player; the tag, or null when there is none. */
    public CompoundTag load(ServerPlayer player) {
        CompoundTag tag = ServerLevel.read(playerFile(player.getUUID()));
        if (tag != null) player.load(tag);
        return tag;
    }

    /** Login: reads the player file, puts the player in its level and the list, posts PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        CompoundTag saved = load(player);
        ServerLevel level = server.overworld();
        if (saved != null) {
            ServerLevel named = server.getLevel(ResourceKey.create(Registries.DIMENSION, ServerPlayer.savedDimension(saved)));
            if (named != null) level = named;
        }
        level.addNewPlayer(player);
        players.add(player);
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(this, player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Logout: posts PlayerLoggedOutEvent, saves the player file, takes the player out of its level and the list. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        player.serverLevel().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        player.disconnect();
        players.remove(player);
    }

    /** Respawn: a new ServerPlayer replaces the old one (restoreFrom, then PlayerEvent.Clone). */
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, old.getGameProfile());
        player.restoreFrom(old, keepEverything);
        old.serverLevel().removePlayerImmediately(old, Entity.RemovalReason.DISCARDED);
        old.disconnect();
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !keepEverything));
        level.addNewPlayer(player);
        int index = players.indexOf(old);
        if (index >= 0) players.set(index, player);
        else players.add(player);
        return player;
    }
}
