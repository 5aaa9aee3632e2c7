// Stand-in for Minecraft 1.21.1's net.minecraft.commands.arguments.selector.EntitySelector: a parsed player
// selector (@s, @a or a player name) resolved against the server's player list.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final String text;

    public EntitySelector(String text) {
        this.text = text;
    }

    /** The online players matched: @s the source's own player, @a all, a name the player of that name (case ignored). */
    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> result = new ArrayList<>();
        for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
            boolean self = player == source.getEntity();
            if (text.equals("@a") || text.equals("@s") && self || player.getGameProfile().getName().equalsIgnoreCase(text)) result.add(player);
        }
        return result;
    }
}
