// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerPlayerGameMode: a server player's game mode.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;
    private GameType previous;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameType;
    }

    public GameType getPreviousGameModeForPlayer() {
        return previous;
    }

    public boolean changeGameModeForPlayer(GameType type) {
        if (type == gameType) return false;
        previous = gameType;
        gameType = type;
        return true;
    }

    public boolean isCreative() {
        return gameType.isCreative();
    }

    public boolean isSurvival() {
        return gameType.isSurvival();
    }
}
