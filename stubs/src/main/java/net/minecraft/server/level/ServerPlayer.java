// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerPlayer: the player as the server knows it: its
// server, level, game mode and permission level (from the player list's operators).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    private boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, net.minecraft.world.level.Level.SURFACE_Y + 1, 0), 0F, profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode();
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    public boolean setGameMode(GameType type) {
        // This only changes the stored mode; the game's method also posts NeoForge's
        // PlayerChangeGameModeEvent, which can cancel the change, and tells the client.
        return gameMode.changeGameModeForPlayer(type);
    }

    @Override
    public int getPermissionLevel() {
        return server.getProfilePermissions(getGameProfile());
    }

    public void disconnect() {
        disconnected = true;
    }

    /** Printed only while the player is connected. */
    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        if (!disconnected) super.displayClientMessage(message, overlay);
    }

    @Override
    public void sendSystemMessage(Component message) {
        if (!disconnected) super.sendSystemMessage(message);
    }

    /** Copies from the player this one replaces (respawn): the inventory unless died, and the position. */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        // When keepEverything is false, nothing of the inventory is copied here; the game's method
        // still copies it when the keepInventory rule is on or the old player was a spectator.
        if (keepEverything) {
            getInventory().replaceWith(old.getInventory());
            setHealth(old.getHealth());
        }
        gameMode.changeGameModeForPlayer(old.gameMode.getGameModeForPlayer());
        setYRot(old.getYRot());
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("playerGameType", gameMode.getGameModeForPlayer().getId());
        tag.putString("Dimension", level().dimension().location().toString());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("playerGameType")) gameMode.changeGameModeForPlayer(GameType.byId(tag.getInt("playerGameType")));
    }

    /** The dimension a saved player tag names (the overworld when absent). */
    public static ResourceLocation savedDimension(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("Dimension"));
        return id == null ? ResourceLocation.withDefaultNamespace("overworld") : id;
    }
}
