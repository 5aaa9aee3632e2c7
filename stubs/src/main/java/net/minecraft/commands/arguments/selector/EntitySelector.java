// Stand-in for Minecraft 1.21.1's net.minecraft.commands.arguments.selector.EntitySelector: a parsed
// player selector (@s, @a, @p, @r or a player name) resolved against the server's player list.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));

    /** 's', 'a', 'p' or 'r' for a selector, 0 for a player name. */
    private final char kind;
    private final String playerName;

    private EntitySelector(char kind, String playerName) {
        this.kind = kind;
        this.playerName = playerName;
    }

    public static EntitySelector selector(char kind) {
        return new EntitySelector(kind, null);
    }

    public static EntitySelector player(String name) {
        return new EntitySelector((char) 0, name);
    }

    /** Whether the selector can match more than one player (only @a can). */
    public boolean allowsMultiple() {
        return kind == 'a';
    }

    /**
     * The online players matched: @s the source's own player, @a all, @p the nearest to the source
     * in its level, @r a random one, a name the player of that name (case ignored).
     */
    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> online = new ArrayList<>(source.getServer().getPlayerList().getPlayers());
        List<ServerPlayer> result = new ArrayList<>();
        switch (kind) {
            case 's' -> {
                if (source.getEntity() instanceof ServerPlayer self) result.add(self);
            }
            case 'a' -> result.addAll(online);
            case 'p' -> {
                Vec3 at = source.getPosition();
                ServerPlayer nearest = null;
                double best = Double.MAX_VALUE;
                for (ServerPlayer player : online) {
                    if (player.serverLevel() != source.getLevel()) continue;
                    double distance = player.position().distanceToSqr(at);
                    if (distance < best) {
                        best = distance;
                        nearest = player;
                    }
                }
                if (nearest != null) result.add(nearest);
            }
            case 'r' -> {
                if (!online.isEmpty()) result.add(online.get(ThreadLocalRandom.current().nextInt(online.size())));
            }
            default -> {
                for (ServerPlayer player : online)
                    if (player.getGameProfile().getName().equalsIgnoreCase(playerName)) result.add(player);
            }
        }
        return result;
    }

    /** The one player matched; fails with "No player was found" when none is. */
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = findPlayers(source);
        if (players.isEmpty()) throw NO_PLAYERS_FOUND.create();
        if (players.size() > 1) throw ERROR_NOT_SINGLE_PLAYER.create();
        return players.get(0);
    }

    @Override
    public String toString() {
        return kind == 0 ? playerName : "@" + kind;
    }
}
