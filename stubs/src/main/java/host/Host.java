// Stand-in host part, no library counterpart: the launcher. It loads the mod, starts the server on one world folder,
// logs the player "Dev" in and runs console lines (standard input, or run(line) from tests) at 20 ticks a second.
package host;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class Host {
    /** The player's fixed id (the offline-mode id of the name "Dev"). */
    public static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8));
    public static final String PLAYER_NAME = "Dev";

    private static MinecraftServer server;
    private static ServerPlayer player;
    private static ClientWorld clientLevel;
    private static Path worldDir;
    private static String worldLabel;
    private static long seed;
    private static boolean verbsRegistered;

    private Host() {
    }

    /** Options: --world DIR (default run/world), --mod ID=VERSION, --datapack DIR, --seed N (of a new world). */
    public static void main(String[] args) throws Exception {
        boot(Path.of("run/world"), args);
        Out.drain();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null) {
            if (line.strip().equals("quit")) break;
            execute(line);
            Out.drain();
        }
        shutdown();
        Out.drain();
        System.out.flush();
        System.exit(0);
    }

    /** Loads the mod, starts the server, logs the player in and starts the client; prints the ready line. */
    public static synchronized void boot(Path world, String... options) {
        if (server != null) shutdown();
        Map<String, String> mods = new LinkedHashMap<>();
        seed = 0L;
        Data.clearPacks();
        for (int i = 0; i < options.length; i++) {
            String option = options[i];
            if (i + 1 == options.length) throw new IllegalArgumentException(option + " needs a value");
            String value = options[++i];
            switch (option) {
                case "--mod" -> {
                    int equals = value.indexOf('=');
                    if (equals < 0) throw new IllegalArgumentException("--mod needs ID=VERSION");
                    mods.put(value.substring(0, equals), value.substring(equals + 1));
                }
                case "--datapack" -> Data.addPack(Path.of(value));
                case "--seed" -> seed = Long.parseLong(value);
                case "--world" -> world = Path.of(value);
                default -> throw new IllegalArgumentException("unknown option " + option);
            }
        }
        worldDir = world.toAbsolutePath().normalize();
        worldLabel = world.toString();
        bootstrap();
        ModLoader.load(mods);
        registerVerbs();
        startServer();
        login();
        Out.line("ready", "world " + worldLabel);
    }

    public static synchronized List<String> run(String line) {
        Out.drain();
        execute(line);
        return Out.drain();
    }

    /** Logs the player out and stops the server (everything is saved). */
    public static synchronized void shutdown() {
        if (server == null) return;
        logout();
        server.stopServer();
        server = null;
    }

    public static MinecraftServer server() {
        return server;
    }

    public static ServerPlayer player() {
        return player;
    }

    public static Path worldDir() {
        return worldDir;
    }

    public static Level clientLevel() {
        return clientLevel;
    }

    /** Fills the built-in registries (blocks, items, entity types, professions) that saved worlds refer to. */
    private static void bootstrap() {
        for (String name : List.of("net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
                "net.minecraft.world.entity.EntityType", "com.cobblemon.mod.common.CobblemonEntities",
                "net.minecraft.world.entity.npc.VillagerProfession")) {
            try {
                Class.forName(name, true, Host.class.getClassLoader());
            } catch (ClassNotFoundException absent) {
                // that part is not there
            }
        }
    }

    private static void startServer() {
        server = new MinecraftServer(worldDir, seed);
        boolean firstStart = !server.getPlayerList().hasOpsFile();
        if (firstStart) server.getPlayerList().op(profile(), 4);
        server.startServer();
        // As in the game, the server runs before anyone joins, so loaded block entities tick once first.
        server.tickServer(() -> true);
    }

    private static GameProfile profile() {
        return new GameProfile(PLAYER_ID, PLAYER_NAME);
    }

    private static void login() {
        if (player != null) throw new IllegalStateException("already logged in");
        player = new ServerPlayer(server, server.overworld(), profile());
        server.getPlayerList().placeNewPlayer(player);
        server.getPlayerList().broadcastSystemMessage(Component.literal(PLAYER_NAME + " joined the game"), false);
        startClient();
    }

    private static void logout() {
        if (player == null) return;
        stopClient();
        server.getPlayerList().remove(player);
        player = null;
    }

    private static void startClient() {
        clientLevel = new ClientWorld(Level.OVERWORLD);
        server.overworld().setClientMirror(clientLevel);
        ClientHost.start();
    }

    private static void stopClient() {
        ClientHost.stop();
        server.overworld().setClientMirror(null);
        clientLevel = null;
    }

    public static void tick() {
        PacketDistributor.flush();
        server.tickServer(() -> true);
        if (player != null) ClientHost.tick();
    }

    public static void tick(int count) {
        for (int i = 0; i < count; i++) tick();
    }

    private static void execute(String raw) {
        String line = raw.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        try {
            if (server == null) throw new IllegalStateException("the server is not running");
            if (line.startsWith("/")) {
                requirePlayer();
                server.getCommands().performPrefixedCommand(CommandSourceStack.forPlayer(player), line);
                return;
            }
            String[] words = line.split("\\s+");
            Verbs.Verb verb = Verbs.get(words[0]);
            if (verb == null) {
                Out.line("error", "unknown command: " + words[0]);
                return;
            }
            verb.run(Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable error) {
            String message = error.getMessage();
            Out.line("error", message == null ? error.toString() : message);
        } finally {
            PacketDistributor.flush();
        }
    }

    private static void requirePlayer() {
        if (player == null) throw new IllegalStateException("not logged in");
    }

    private static synchronized void registerVerbs() {
        if (verbsRegistered) return;
        verbsRegistered = true;
        Verbs.register("console", Host::console);
        Verbs.register("tick", args -> tick(args.length == 0 ? 1 : Integer.parseInt(args[0])));
        Verbs.register("wait", Host::waitMillis);
        Verbs.register("give", Host::give);
        Verbs.register("inv", args -> inventory());
        Verbs.register("hold", Host::hold);
        Verbs.register("use", args -> use());
        Verbs.register("op", args -> setOp(true));
        Verbs.register("deop", args -> setOp(false));
        Verbs.register("tp", Host::teleport);
        Verbs.register("setblock", Host::setBlock);
        Verbs.register("block", Host::block);
        Verbs.register("useblock", Host::useBlock);
        Verbs.register("break", Host::breakBlock);
        Verbs.register("creative", args -> gameMode(GameType.CREATIVE));
        Verbs.register("survival", args -> gameMode(GameType.SURVIVAL));
        Verbs.register("entities", args -> entities());
        Verbs.register("logout", args -> {
            requirePlayer();
            logout();
            Out.line("chat", PLAYER_NAME + " left the game");
        });
        Verbs.register("login", args -> login());
        Verbs.register("respawn", args -> respawn());
        Verbs.register("restart", args -> restart());
        Verbs.register("reload", args -> reload());
        Verbs.register("quit", args -> shutdown());
        ClientVerbs.register();
        CobblemonVerbs.register();
        WorldgenVerbs.register();
    }

    private static void console(String[] args) {
        String command = String.join(" ", args);
        if (command.isEmpty()) throw new IllegalArgumentException("usage: console /COMMAND");
        server.getCommands().performPrefixedCommand(CommandSourceStack.forConsole(server), command);
    }

    /** Ticks at 20 a second in wall-clock time for MS milliseconds. */
    private static void waitMillis(String[] args) throws InterruptedException {
        long millis = Long.parseLong(args[0]);
        long start = System.currentTimeMillis();
        for (long i = 1; i <= millis / 50; i++) {
            Thread.sleep(Math.max(0, start + i * 50 - System.currentTimeMillis()));
            tick();
        }
        Thread.sleep(Math.max(0, start + millis - System.currentTimeMillis()));
    }

    private static Item item(String id) {
        ResourceLocation key = ResourceLocation.tryParse(id);
        if (key == null || !BuiltInRegistries.ITEM.containsKey(key)) throw new IllegalArgumentException("unknown item " + id);
        return BuiltInRegistries.ITEM.get(key);
    }

    private static String id(Item item) {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(item));
    }

    /** give ITEM [N]: into the inventory in stacks; what does not fit is dropped at the player. */
    private static void give(String[] args) {
        requirePlayer();
        Item item = item(args[0]);
        int count = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        int dropped = 0;
        for (int left = count; left > 0; ) {
            int size = Math.min(left, item.getDefaultMaxStackSize());
            ItemStack stack = new ItemStack(item, size);
            player.getInventory().add(stack);
            if (!stack.isEmpty()) {
                dropped += stack.getCount();
                player.drop(stack, false);
            }
            left -= size;
        }
        Out.line("inv", "gave " + (count - dropped) + " " + id(item) + (dropped > 0 ? ", dropped " + dropped : ""));
    }

    /** inv: "[inv] slot item count" for every non-empty slot ("*" marks the held slot). */
    private static void inventory() {
        requirePlayer();
        boolean any = false;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.isEmpty()) continue;
            any = true;
            Out.line("inv", slot + " " + id(stack.getItem()) + " " + stack.getCount() + (slot == player.getInventory().selected ? " *" : ""));
        }
        if (!any) Out.line("inv", "empty");
    }

    private static void hold(String[] args) {
        requirePlayer();
        int slot = Integer.parseInt(args[0]);
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("hotbar slot 0-8");
        player.getInventory().selected = slot;
        ItemStack stack = player.getMainHandItem();
        Out.line("inv", "holding " + slot + (stack.isEmpty() ? " empty" : " " + id(stack.getItem()) + " " + stack.getCount()));
    }

    private static void use() {
        requirePlayer();
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (held.isEmpty()) throw new IllegalStateException("nothing in hand");
        // Item.use is called directly, without the game server's spectator and cooldown checks,
        // and a creative player's used stack is not restored to its old count afterwards.
        InteractionResultHolder<ItemStack> result = held.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        if (result.getObject() != held) player.setItemInHand(InteractionHand.MAIN_HAND, result.getObject());
        Out.line("use", result.getResult().name());
    }

    private static void setOp(boolean op) {
        requirePlayer();
        if (op) {
            server.getPlayerList().op(player.getGameProfile(), 4);
            Out.line("chat", "Made " + PLAYER_NAME + " a server operator");
        } else {
            server.getPlayerList().deop(player.getGameProfile());
            Out.line("chat", "Made " + PLAYER_NAME + " no longer a server operator");
        }
    }

    private static double coordinate(String text, double base) {
        if (text.startsWith("~")) return base + (text.length() > 1 ? Double.parseDouble(text.substring(1)) : 0);
        return Double.parseDouble(text);
    }

    private static BlockPos blockPos(String[] args) {
        requirePlayer();
        return BlockPos.containing(coordinate(args[0], player.getX()), coordinate(args[1], player.getY()), coordinate(args[2], player.getZ()));
    }

    /** tp X Y Z [FACING]: FACING is north/south/east/west or a yaw in degrees. */
    private static void teleport(String[] args) {
        requirePlayer();
        double x = coordinate(args[0], player.getX()), y = coordinate(args[1], player.getY()), z = coordinate(args[2], player.getZ());
        player.moveTo(x, y, z);
        if (args.length > 3) {
            Direction facing = Direction.byName(args[3].toLowerCase(Locale.ROOT));
            if (facing != null && facing.getAxis().isHorizontal()) player.setYRot(facing.toYRot());
            else player.setYRot(Float.parseFloat(args[3]));
        }
        Out.line("chat", String.format(Locale.ROOT, "Teleported %s to %.1f, %.1f, %.1f facing %s", PLAYER_NAME, x, y, z,
                player.getDirection().getName()));
    }

    /** "minecraft:stone" or "ns:block[prop=value,...]", read as a saved state. */
    private static BlockState parseState(String text) {
        int bracket = text.indexOf('[');
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", bracket < 0 ? text : text.substring(0, bracket));
        CompoundTag properties = new CompoundTag();
        if (bracket >= 0)
            for (String pair : text.substring(bracket + 1).replace("]", "").split(",")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2) properties.putString(parts[0].strip(), parts[1].strip());
            }
        tag.put("Properties", properties);
        BlockState state = ServerLevel.readState(tag);
        if (state == null) throw new IllegalArgumentException("unknown block " + text);
        return state;
    }

    private static String at(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    private static void setBlock(String[] args) {
        BlockPos pos = blockPos(args);
        BlockState state = parseState(args[3]);
        if (!player.serverLevel().setBlock(pos, state, 3) && player.serverLevel().getBlockState(pos) != state)
            throw new IllegalStateException("could not place " + args[3]);
        Out.line("block", at(pos) + " set " + state.describe());
    }

    private static void block(String[] args) {
        BlockPos pos = blockPos(args);
        ServerLevel level = player.serverLevel();
        Out.line("block", at(pos) + " " + level.getBlockState(pos).describe());
        BlockEntity entity = level.getBlockEntity(pos);
        if (entity != null)
            Out.line("block", at(pos) + " entity " + BlockEntityType.getKey(entity.getType()) + " " + entity.saveWithoutMetadata(level.registryAccess()));
    }

    /** useblock X Y Z: the held item on the block, else the block's own use, else the item's useOn (placing). */
    private static void useBlock(String[] args) {
        BlockPos pos = blockPos(args);
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        // The hit is always the block's centre on its top face, whatever the player's position or
        // look, unlike a real click, which reports the face and point actually hit.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        ItemStack held = player.getMainHandItem();
        if (!held.isEmpty()) {
            ItemInteractionResult result = state.useItemOn(held, level, player, InteractionHand.MAIN_HAND, hit);
            // Unlike the game's server, a FAIL or SKIP_DEFAULT_BLOCK_INTERACTION result from the
            // block ends the use here, while the game still goes on to the item's useOn in both
            // cases. Sneaking is never checked, so the block is always asked first.
            if (result.consumesAction() || result == ItemInteractionResult.FAIL) {
                Out.line("use", result.result().name());
                return;
            }
            if (result != ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
                Out.line("use", InteractionResult.PASS.name());
                return;
            }
        }
        InteractionResult result = state.useWithoutItem(level, player, hit);
        // In the game a FAIL from the block's own use still falls through to the item's useOn, and
        // useOn is skipped while the item is on cooldown. Here a FAIL stops, and no cooldown is
        // checked.
        if (!result.consumesAction() && result != InteractionResult.FAIL && !held.isEmpty())
            result = held.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, pos, Direction.UP));
        Out.line("use", result.name());
    }

    /** break X Y Z: BlockEvent.BreakEvent (cancellable), playerWillDestroy, then the block is removed. */
    private static void breakBlock(String[] args) {
        BlockPos pos = blockPos(args);
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) throw new IllegalStateException("no block at " + at(pos));
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) {
            Out.line("block", at(pos) + " break canceled");
            return;
        }
        // Unlike a break in the game, playerDestroy never follows, so the block drops no loot and
        // the held tool takes no damage. Game mode, reach and break time are not checked either.
        state.getBlock().playerWillDestroy(level, pos, state, player);
        level.removeBlock(pos, false);
        Out.line("block", at(pos) + " broken " + state.describe());
    }

    private static void gameMode(GameType type) {
        requirePlayer();
        player.setGameMode(type);
        Out.line("chat", "Set own game mode to " + (type == GameType.CREATIVE ? "Creative" : "Survival") + " Mode");
    }

    /** entities: "[entity] type uuid x y z flags" for the entities of the player's level, nearest first. */
    private static void entities() {
        requirePlayer();
        List<Entity> found = new ArrayList<>(player.serverLevel().nonPlayerEntities());
        found.sort((a, b) -> Double.compare(a.distanceToSqr(player), b.distanceToSqr(player)));
        for (Entity entity : found) {
            StringBuilder text = new StringBuilder();
            text.append(entity.getType()).append(' ').append(entity.getUUID()).append(' ')
                    .append(String.format(Locale.ROOT, "%.2f %.2f %.2f", entity.getX(), entity.getY(), entity.getZ()));
            if (entity instanceof Mob mob && mob.isNoAi()) text.append(" noAi");
            if (entity.isInvulnerable()) text.append(" invulnerable");
            if (entity.isNoGravity()) text.append(" noGravity");
            if (entity.noPhysics) text.append(" noPhysics");
            if (entity instanceof Mob mob && mob.isPersistenceRequired()) text.append(" persistent");
            if (entity instanceof ItemEntity item) text.append(" item=").append(id(item.getItem().getItem())).append('x').append(item.getItem().getCount());
            text.append(" name=\"").append(entity.getName().getString()).append('"');
            CompoundTag data = entity.getPersistentData();
            if (!data.isEmpty()) text.append(" data=").append(data);
            Out.line("entity", text.toString());
        }
        if (found.isEmpty()) Out.line("entity", "none");
    }

    /** respawn: the player dies (its inventory drops) and a new ServerPlayer replaces it (PlayerEvent.Clone). */
    private static void respawn() {
        requirePlayer();
        ServerPlayer old = player;
        // The inventory drops whatever the keepInventory game rule says, and no death event is
        // posted, unlike a real death.
        old.getInventory().dropAll();
        server.getPlayerList().broadcastSystemMessage(Component.literal(PLAYER_NAME + " died"), false);
        player = server.getPlayerList().respawn(old, false);
        Minecraft.getInstance().player = player;
        Out.line("chat", PLAYER_NAME + " respawned");
    }

    /** restart: the player leaves, the server stops (saving everything) and starts again on the same world. */
    private static void restart() {
        boolean wasIn = player != null;
        logout();
        server.stopServer();
        startServer();
        if (wasIn) login();
        Out.line("ready", "world " + worldLabel);
    }

    /** reload: a data-pack reload (resources and loot tables read again; OnDatapackSyncEvent for all players). */
    private static void reload() {
        Out.line("chat", "Reloading!");
        server.reloadResources();
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), null));
    }
}
