// Stand-in for Minecraft 1.21.1's net.minecraft.server.players.PlayerList: the online players, the operators, and the
// player files (<world>/playerdata/<uuid>.dat, NbtIo compressed: inventory, position, game mode and the NeoForge
// persistent data under "NeoForgeData"), written by save(ServerPlayer) and read back at login.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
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
    private final Map<UUID, ServerPlayer> byUuid = new LinkedHashMap<>();
    /** Operator permission levels by player id (kept in <world>/ops.dat). */
    private final Map<UUID, Integer> ops = new LinkedHashMap<>();
    private final Path playerDir;

    public PlayerList(MinecraftServer server) {
        this.server = server;
        this.playerDir = server.getWorldPath(LevelResource.PLAYER_DATA_DIR);
        loadOps();
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        return byUuid.get(id);
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) if (player.getGameProfile().getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    public int getPlayerCount() {
        return players.size();
    }

    public String[] getPlayerNamesArray() {
        return players.stream().map(p -> p.getGameProfile().getName()).toArray(String[]::new);
    }

    // Operators

    public boolean isOp(GameProfile profile) {
        return ops.getOrDefault(profile.getId(), 0) > 0;
    }

    /** The operator level of a profile (0 when not an operator). */
    public int getOpLevel(GameProfile profile) {
        return ops.getOrDefault(profile.getId(), 0);
    }

    public void op(GameProfile profile) {
        op(profile, server.getOperatorUserPermissionLevel());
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
        Path file = server.getWorldPath(LevelResource.ROOT).resolve("ops.dat");
        if (!Files.exists(file)) return;
        try {
            CompoundTag tag = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
            for (String key : tag.getAllKeys()) ops.put(UUID.fromString(key), tag.getInt(key));
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    private void saveOps() {
        CompoundTag tag = new CompoundTag();
        ops.forEach((id, level) -> tag.putInt(id.toString(), level));
        writeAtomically(server.getWorldPath(LevelResource.ROOT).resolve("ops.dat"), tag);
    }

    /** Whether the world has a file for this player's operator levels (a world that was started before). */
    public boolean hasOpsFile() {
        return Files.exists(server.getWorldPath(LevelResource.ROOT).resolve("ops.dat"));
    }

    // Messages

    /** Shows a system message to every player (in chat, or above the hotbar when overlay). */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer player : List.copyOf(players)) player.displayClientMessage(message, overlay);
    }

    // Player files

    public Path playerFile(UUID id) {
        return playerDir.resolve(id + ".dat");
    }

    /** Writes the player's file: its saved entity data (inventory, position, game mode, NeoForgeData). */
    protected void save(ServerPlayer player) {
        CompoundTag tag = player.saveWithoutId(new CompoundTag());
        writeAtomically(playerFile(player.getUUID()), tag);
    }

    public void saveAll() {
        for (ServerPlayer player : List.copyOf(players)) save(player);
    }

    /** Reads the player's file into the player; the tag, or null when there is none. */
    public CompoundTag load(ServerPlayer player) {
        Path file = playerFile(player.getUUID());
        if (!Files.exists(file)) return null;
        try {
            CompoundTag tag = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
            player.load(tag);
            return tag;
        } catch (IOException error) {
            throw new UncheckedIOException("Could not read player file " + file, error);
        }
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
        byUuid.put(player.getUUID(), player);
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
        byUuid.remove(player.getUUID());
    }

    /**
     * Respawn: a new ServerPlayer replaces the old one (restoreFrom, then PlayerEvent.Clone); after a death the
     * old player's inventory was dropped where it died.
     */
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
        byUuid.put(player.getUUID(), player);
        return player;
    }

    private static void writeAtomically(Path file, CompoundTag tag) {
        try {
            Files.createDirectories(file.getParent());
            Path temp = file.resolveSibling(file.getFileName() + ".tmp");
            NbtIo.writeCompressed(tag, temp);
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException error) {
            throw new UncheckedIOException("Could not save " + file, error);
        }
    }
}
