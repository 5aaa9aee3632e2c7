// Stand-in for Minecraft 1.21.1's net.minecraft.commands.CommandSourceStack: who runs a command (a
// player, or the server console with permission 4), where, with which permission; where its feedback
// goes ("[chat]" for success, "[fail]" for failure on the host console).
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import host.Out;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    public static final SimpleCommandExceptionType ERROR_NOT_ENTITY = new SimpleCommandExceptionType(new LiteralMessage("An entity is required to run this command here"));

    /** Permission level meaning "ask the player each time" (follows op/deop at once). */
    private static final int PLAYER_PERMISSION = -1;

    private final MinecraftServer server;
    private final Entity entity;
    private final String textName;
    private final int permissionLevel;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, Entity entity, String textName, int permissionLevel, boolean silent) {
        this.server = server;
        this.entity = entity;
        this.textName = textName;
        this.permissionLevel = permissionLevel;
        this.silent = silent;
    }

    /** The source of a command typed by {@code player}; its permission is the player's own. */
    public static CommandSourceStack forPlayer(ServerPlayer player) {
        return new CommandSourceStack(player.getServer(), player, player.getGameProfile().getName(), PLAYER_PERMISSION, false);
    }

    /** The source of a command typed on the server console: no entity, permission level 4. */
    public static CommandSourceStack forConsole(MinecraftServer server) {
        return new CommandSourceStack(server, null, "Server", 4, false);
    }

    public CommandSourceStack withPermission(int level) {
        return new CommandSourceStack(server, entity, textName, level, silent);
    }

    public CommandSourceStack withMaximumPermission(int level) {
        return hasPermission(level) ? this : withPermission(level);
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(server, entity, textName, permissionLevel, true);
    }

    public CommandSourceStack withEntity(Entity entity) {
        return new CommandSourceStack(server, entity, entity == null ? textName : entity instanceof ServerPlayer p
                ? p.getGameProfile().getName() : textName, permissionLevel, silent);
    }

    @Override
    public boolean hasPermission(int level) {
        if (permissionLevel != PLAYER_PERMISSION) return permissionLevel >= level;
        return entity instanceof ServerPlayer player && player.hasPermissions(level);
    }

    public Entity getEntity() {
        return entity;
    }

    public Entity getEntityOrException() throws CommandSyntaxException {
        if (entity == null) throw ERROR_NOT_ENTITY.create();
        return entity;
    }

    public boolean isPlayer() {
        return entity instanceof ServerPlayer;
    }

    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw ERROR_NOT_PLAYER.create();
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The player's current level, or the overworld for the console. */
    public ServerLevel getLevel() {
        return entity instanceof ServerPlayer player ? player.serverLevel() : server.overworld();
    }

    /** The player's current position, or the origin for the console. */
    public Vec3 getPosition() {
        return entity != null ? entity.position() : Vec3.ZERO;
    }

    public String getTextName() {
        return textName;
    }

    public Component getDisplayName() {
        return Component.literal(textName);
    }

    public boolean isSilent() {
        return silent;
    }

    /** Prints "[chat] text" unless output is suppressed. */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        if (!silent) Out.line("chat", message.get().getString());
    }

    /** Prints "[fail] text" unless output is suppressed. */
    public void sendFailure(Component message) {
        if (!silent) Out.line("fail", message.getString());
    }

    /** Prints "[chat] text" unless output is suppressed. */
    public void sendSystemMessage(Component message) {
        if (!silent) Out.line("chat", message.getString());
    }

    @Override
    public Collection<String> getOnlinePlayerNames() {
        List<String> names = new ArrayList<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) names.add(player.getGameProfile().getName());
        return names;
    }
}
