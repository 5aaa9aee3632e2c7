/*
 * Runs master-chest legendary sessions: a player spends a master key at a chest, a roulette spin
 * picks a species from the configured pool, and a snapshot tracks the session through PREPARED,
 * COMMITTED and optionally WORLD_SPAWNING to COMPLETED, or to ABORTED. Each snapshot change is
 * written to the journal and mirrored in the in-memory maps keyed by transaction, owner and chest.
 * A session moves past PREPARED only after the player's saved data file on disk holds the matching
 * debit marker. tick() moves sessions forward by showing the roll, delivering the reward or
 * spawning the wild Pokémon, and finishing the chest. The same service handles operator edits to
 * the legendary settings, with rate limiting and live broadcast. load() must run before login,
 * register or tick, because it rebuilds every map from the journal.
 */
package br.com.aldelio.roulette.legendary;

import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.RouletteText;
import br.com.aldelio.roulette.config.RouletteConfig;
import br.com.aldelio.roulette.core.RouletteEngine;
import br.com.aldelio.roulette.legendary.worldgen.MasterChestWorldgen;
import br.com.aldelio.roulette.mixin.PlayerListInvoker;
import br.com.aldelio.roulette.network.ViewData;
import br.com.aldelio.roulette.server.CobblemonBridge;
import br.com.aldelio.roulette.server.RouletteService;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.loading.FMLPaths;

/**
 * One instance per server; all maps are plain HashMaps, so the class assumes calls arrive on the
 * server thread.
 */
public final class LegendaryService {
    private final MinecraftServer server;
    private final LegendaryConfigManager config;
    private final LegendarySessionJournal journal;
    private final LegendaryWorldData worldData;
    private List<RouletteConfig.Reward> pool = List.of();
    private List<LegendaryPoolBuilder.Entry> catalog = List.of();
    /**
     * active holds snapshots of sessions in any state other than COMPLETED or ABORTED, keyed by
     * transaction; cleanup holds completed snapshots until their chest is finished 900 ms after
     * "ends".
     */
    private final Map<UUID, CompoundTag> active = new HashMap<>(), cleanup = new HashMap<>();
    /**
     * Player UUID to that player's single active transaction; load() fails if the journal holds
     * two for one owner.
     */
    private final Map<UUID, UUID> byOwner = new HashMap<>();
    /**
     * Weak references to spawned wild entities, so an unloaded entity is not pinned; spawnWorld()
     * rechecks isRemoved() before reusing one.
     */
    private final Map<UUID, WeakReference<PokemonEntity>> worldSpawns = new HashMap<>();
    /**
     * rollShown makes tick() send the roll view once per transaction; worldWaitingShown does the
     * same for the waiting chat message. Both reset on restart.
     */
    private final Set<UUID> rollShown = new HashSet<>(), worldWaitingShown = new HashSet<>();
    /**
     * Loaded chest block entities by chest id, held weakly; untrack() removes an entry only when
     * it still points to the same instance.
     */
    private final Map<UUID, WeakReference<MasterChestBlockEntity>> loaded = new HashMap<>();
    /**
     * Chest id to its most recent transaction, including completed and aborted ones, which open()
     * uses to decide between resume, busy and a fresh spin.
     */
    private final Map<UUID, UUID> byChest = new HashMap<>();
    /**
     * editors are players with the settings screen open, who get pushed updates; requestTimes
     * keeps each player's last request time for rate(), pruned after 60 s in tick().
     */
    private final Set<UUID> editors = new HashSet<>(); private final Map<UUID, Long> requestTimes = new HashMap<>();
    /**
     * Only resolves the config and journal paths and fetches world data; nothing is read until
     * load().
     */
    public LegendaryService(MinecraftServer server) {
        this.server = server;
        this.config = new LegendaryConfigManager(FMLPaths.CONFIGDIR.get().resolve(RouletteMod.ID).resolve("legendary.json"));
        this.config.validator(LegendaryPoolBuilder::validate);
        this.config.loadCleanup(LegendaryPoolBuilder::cleanupMissingSpecies);
        this.journal = new LegendarySessionJournal(server.getWorldPath(LevelResource.ROOT).resolve(RouletteMod.ID).resolve("legendary-sessions.dat"));
        this.worldData = LegendaryWorldData.get(server);
    }
    public void load() throws IOException { config.load(); rebuild(); journal.load();
        // Sorting by "started" means later puts overwrite earlier ones, so byChest ends up
        // pointing at each chest's newest transaction.
        for (CompoundTag s : journal.snapshots().stream().sorted(Comparator.comparingLong(t->t.getLong("started"))).toList()) {
            UUID tx=s.getUUID("transaction"); byChest.put(s.getUUID("chest"),tx);
            if (isActive(s)) {
                // A second active session for the same owner aborts the whole load with an
                // IOException.
                active.put(tx,s); if (byOwner.putIfAbsent(s.getUUID("owner"),tx) != null) throw new IOException("Multiple active legendary sessions for one player");
                // A committed session whose roulette already ended before the restart marks its
                // chest site used; for example ends=1000 and now=2000 qualifies.
                if (s.getString("state").equals("COMMITTED") && System.currentTimeMillis()>=s.getLong("ends")) worldData.used(s.getUUID("chest"));
            }
        }
        // Entities already in loaded levels do not pass through a join event again, so each one is
        // rechecked for a legendary session tag.
        for (ServerLevel level : server.getAllLevels()) for (Entity entity : level.getAllEntities()) if (entity instanceof PokemonEntity pokemon) entityJoined(pokemon);
        RouletteMod.LOGGER.info("Legendary system loaded: {} enabled species, {} active sessions", pool.size(), active.size());
    }
    public LegendarySettings settings() { return config.get(); } public LegendaryConfigManager configuration() { return config; }
    public List<RouletteConfig.Reward> pool() { return pool; }
    public LegendaryWorldData worldData() { return worldData; } public LegendarySessionJournal journal() { return journal; }
    /**
     * Any state string other than COMPLETED or ABORTED counts as active, including PREPARED,
     * COMMITTED and WORLD_SPAWNING.
     */
    private static boolean isActive(CompoundTag s) { return !s.getString("state").equals("COMPLETED") && !s.getString("state").equals("ABORTED"); }
    /**
     * Both lists are built before either field is assigned, so if the builder throws, the previous
     * pool and catalog stay in place; worldgen is told whether any species is enabled.
     */
    private void rebuild() { List<RouletteConfig.Reward> next=LegendaryPoolBuilder.build(settings()); var entries=LegendaryPoolBuilder.catalog(settings()); pool=next; catalog=entries; MasterChestWorldgen.update(settings(), worldData, !pool.isEmpty()); }
    public void reload() throws IOException { config.load(); rebuild(); broadcastSettings(); }
    /**
     * True for COMMITTED, WORLD_SPAWNING and COMPLETED; false for PREPARED, ABORTED or a
     * transaction the journal does not know.
     */
    public boolean committed(UUID tx) { CompoundTag s=journal.get(tx); return s!=null && (s.getString("state").equals("COMMITTED") || s.getString("state").equals("WORLD_SPAWNING") || s.getString("state").equals("COMPLETED")); }
    public void action(ServerPlayer player, LegendaryNetwork.Action request) {
        // RESUME and CLAIM need no operator permission; every other action requires canConfigure,
        // and CLOSE is handled before the rate check. An error message starting with "@" is passed
        // on as a translation key, while any other error becomes "@error.save". Admin actions
        // report errors on the settings screen, and RESUME and CLAIM report them in chat.
        try { if (request.action().equals("RESUME")) { rate(player); resume(player);return; } if (request.action().equals("CLAIM")) { rate(player); RouletteMod.service().recover(player); return; } if (!RouletteService.canConfigure(player)) throw new IllegalArgumentException("@error.permission"); if (request.action().equals("CLOSE")) { editors.remove(player.getUUID()); return; }
            // The same rate() as RESUME and CLAIM, so any two requests from one player less than 150
            // ms apart are rejected.
            rate(player);
            // Edits carry the client's revision into the config manager. A SPECIES value whose
            // rule parses to null fails requireNonNull and is reported as "@error.save", and
            // RESET_SPECIES passes null on purpose to clear the rule.
            switch (request.action()) { case "OPEN" -> { editors.add(player.getUUID()); admin(player,""); } case "SET" -> { config.patch(request.revision(), request.key(), request.value()); changed(player); } case "SPECIES" -> { LegendarySettings.SpeciesRule rule=LegendaryConfigManager.parseRule(JsonParser.parseString(request.value()).getAsJsonObject()); config.species(request.revision(), request.key(), Objects.requireNonNull(rule)); changed(player); } case "RESET_SPECIES" -> { config.species(request.revision(), request.key(), null); changed(player); } default -> throw new IllegalArgumentException("@error.operation"); } }
        catch (Exception error) { String text=error.getMessage()!=null && error.getMessage().startsWith("@") ? error.getMessage() : "@error.save"; if (!request.action().equals("RESUME") && !request.action().equals("CLAIM")) admin(player,text); else player.displayClientMessage(RouletteText.message(text),false); }
    }
    /**
     * The new time is stored even when the request is rejected, so requests at 0, 100 and 200 ms
     * are all compared with the one just before: the second and third both fail.
     */
    private void rate(ServerPlayer player) { long now=System.currentTimeMillis(); Long prior=requestTimes.put(player.getUUID(),now); if (prior!=null && now-prior<150) throw new IllegalArgumentException("@error.rate"); }
    /**
     * Unlike admin(), which sends a denied state, this throws when the player lacks permission.
     */
    public void openAdmin(ServerPlayer player) { if (!RouletteService.canConfigure(player)) throw new IllegalArgumentException("@error.permission"); editors.add(player.getUUID()); admin(player,""); }
    /**
     * Permission is checked again on every send; without it the client gets null settings, an
     * empty catalog and the permission message in place of the given one.
     */
    private void admin(ServerPlayer player, String message) { boolean allowed=RouletteService.canConfigure(player); LegendaryNetwork.send(player,"admin", new LegendaryNetwork.AdminState(allowed,config.revision(),allowed?settings():null,allowed?catalog:List.of(),allowed?message:"@error.permission")); }
    private void changed(ServerPlayer author) { rebuild(); broadcastSettings(); admin(author,"@status.saved"); RouletteMod.LOGGER.info("OP {} changed legendary settings at revision {}", author.getGameProfile().getName(), config.revision()); }
    private void broadcastSettings() { for (ServerPlayer player : server.getPlayerList().getPlayers()) { LegendaryNetwork.visual(player,settings()); if (editors.contains(player.getUUID())) admin(player,"@status.other_op"); } }
    /**
     * A PREPARED session is committed only if the player's state still carries this transaction's
     * debit marker, and is aborted otherwise. After a commit the snapshot is read from active
     * again, because commit replaces it. ensurePending may complete the session and clear byOwner,
     * in which case resume is skipped. Any error is logged and the session stays reserved.
     */
    public void login(ServerPlayer player) { LegendaryNetwork.visual(player,settings()); UUID tx=byOwner.get(player.getUUID()); if (tx==null) return; CompoundTag s=active.get(tx); try { if (s.getString("state").equals("PREPARED")) { if (!RouletteService.state(player).getString("legendaryDebit").equals(tx.toString())) { abort(s); return; } commit(player,s); } ensurePending(player,active.get(tx)); if (byOwner.containsKey(player.getUUID())) resume(player); } catch (Exception error) { RouletteMod.LOGGER.error("Legendary session remains reserved for {}", player.getUUID(), error); } }
    public void register(MasterChestBlockEntity entity) { if(!(entity.getLevel() instanceof ServerLevel level)) return; var dim=level.dimension().location().toString(); worldData.register(entity.id(), dim, entity.getBlockPos(), entity.natural()); if(entity.natural()) MasterChestWorldgen.index(level, entity); loaded.put(entity.id(),new WeakReference<>(entity));
        // When the site is used and no session is active, the chest is shown as finished only if a
        // session exists with "remove" false; with no session, or "remove" set, the block is
        // removed.
        UUID tx=byChest.get(entity.id()); CompoundTag session=tx==null?null:journal.get(tx); var site=worldData.site(entity.id());
        // elapsed is clamped at 0 against clock changes. With cinematic 3000 and roulette 8000, a
        // COMMITTED chest resumes its animation and is finished once elapsed reaches 11900 ms.
        if(session!=null && isActive(session)) { long elapsed=Math.max(0,System.currentTimeMillis()-session.getLong("started")); if(session.getString("state").equals("COMMITTED")) entity.animate(tx, elapsed, session.getInt("cinematic"), session.getInt("roulette")); if(session.getString("state").equals("COMMITTED") && elapsed>=session.getInt("cinematic")+session.getInt("roulette")+900) finishChest(session); }
        else if(site.used()) if(session!=null&&!session.getBoolean("remove")) entity.finish(); else level.removeBlock(entity.getBlockPos(),false);
    }
    /**
     * Comparing instances keeps a newer block entity registered under the same id from being
     * dropped when an old one unloads.
     */
    public void untrack(MasterChestBlockEntity entity) { WeakReference<MasterChestBlockEntity> ref=loaded.get(entity.id()); if(ref!=null&&ref.get()==entity) loaded.remove(entity.id()); }
    /**
     * The site is marked used before tracking ends, so a later register() of that id sees a used
     * site.
     */
    public void removed(MasterChestBlockEntity entity) { worldData.used(entity.id()); untrack(entity); }
    public void open(ServerPlayer player, BlockPos position) throws IOException {
        // 64 is the squared distance, which limits reach to 8 blocks from the block centre; an
        // unloaded chunk fails the same check.
        ServerLevel level=player.serverLevel(); if(!level.hasChunkAt(position)||player.distanceToSqr(position.getX()+.5,position.getY()+.5,position.getZ()+.5)>64) throw new IllegalArgumentException("@legendary.error.distance");
        // register() runs before any rejection, so the site is recorded and tracked even if this
        // open fails.
        var blockEntity=level.getBlockEntity(position); if(!(blockEntity instanceof MasterChestBlockEntity chest)) throw new IllegalArgumentException("@legendary.error.chest"); register(chest); UUID existing=byChest.get(chest.id());
        // The owner of an active session on this chest resumes it. Any other non-aborted session,
        // completed ones included, makes the chest busy, while an aborted one allows a new spin.
        if(existing!=null) { CompoundTag s=journal.get(existing); if(s!=null&&isActive(s)&&s.getUUID("owner").equals(player.getUUID())) { resume(player); return; } if(s!=null&&!s.getString("state").equals("ABORTED")) throw new IllegalArgumentException("@legendary.error.busy"); }
        // These checks run in this order, which decides which error the player sees when several
        // apply.
        if(worldData.site(chest.id()).used()||chest.spent()) throw new IllegalArgumentException("@legendary.error.used"); if(byOwner.containsKey(player.getUUID())) throw new IllegalArgumentException("@legendary.error.active"); if(pool.isEmpty()) throw new IllegalArgumentException("@legendary.error.empty_pool"); if(countKeys(player)<1) throw new IllegalArgumentException("@legendary.error.key");
        // Winner ids from the engine are matched against reward keys through byKey, so each reward
        // key must equal its engine prize id.
        UUID tx=UUID.randomUUID(); long started=System.currentTimeMillis(); RouletteEngine.Spin spin=RouletteEngine.spin(pool.stream().map(RouletteConfig.Reward::enginePrize).toList(),45,35); Map<String,RouletteConfig.Reward> byKey=new HashMap<>(); for(RouletteConfig.Reward reward:pool) byKey.put(reward.key(),reward);
        // spawnInWorld is read once here and stored in the snapshot, so later setting changes do
        // not alter this session.
        RouletteConfig.Reward chosen=byKey.get(spin.winner().id()); boolean worldSpawn=settings().spawnInWorld(); CompoundTag pokemon=worldSpawn?CobblemonBridge.prepareWild(chosen,player):CobblemonBridge.prepare(chosen,player);
        // Distinct reel prizes get compact indices in first-seen order; a reel A,B,A,C gives A=0,
        // B=1, C=2 and is sent as 0,1,0,2.
        LinkedHashMap<String,Integer> indices=new LinkedHashMap<>(); for(var prize:spin.reel()) indices.computeIfAbsent(prize.id(),k->indices.size()); long total=pool.stream().mapToLong(RouletteConfig.Reward::weight).sum();
        // Each shown chance is weight over total pool weight in percent; weights 1 and 3 give 25.0
        // and 75.0.
        List<ViewData.RewardInfo> prizes=new ArrayList<>(); for(String id:indices.keySet()) { var reward=byKey.get(id); prizes.add(new ViewData.RewardInfo(reward.id(),"POKEMON","",1,reward.rarity(),reward.properties(),reward.weight()*100.0/total)); }
        // A disabled cinematic contributes 0 ms, so the roulette starts at once and "ends" is
        // started plus rouletteMillis.
        int cinematic=settings().cinematic()?settings().cinematicMillis():0; ViewData view=new ViewData("spin","legendary","",List.of(),List.copyOf(prizes),spin.reel().stream().map(p->indices.get(p.id())).toList(),35,settings().rouletteMillis(),0,tx.toString(),0,0,0,0,"",false);
        // The snapshot fixes every setting the session depends on at open time. It is journaled as
        // PREPARED before the in-memory maps are filled, so a restart can still find it.
        CompoundTag s=new CompoundTag(); s.putUUID("transaction",tx); s.putUUID("chest",chest.id()); s.putUUID("owner",player.getUUID()); s.putString("dimension",level.dimension().location().toString()); s.putLong("position",position.asLong()); s.putString("state","PREPARED"); s.putLong("started",started); s.putLong("ends",started+cinematic+settings().rouletteMillis()); s.putInt("cinematic",cinematic); s.putInt("roulette",settings().rouletteMillis()); s.putBoolean("remove",settings().removeAfterUse()); s.putBoolean("announce",settings().chestAnnouncement()); s.putBoolean("consume",settings().consumeKey()); s.putString("species",chosen.id()); s.putBoolean("spawnInWorld",worldSpawn); s.put("pokemon",pokemon); s.putByteArray("view",RouletteConfig.JSON.toJson(new LegendaryNetwork.Roll(tx,view,pool.size(),worldSpawn)).getBytes(StandardCharsets.UTF_8)); journal.put(s); active.put(tx,s); byOwner.put(player.getUUID(),tx); byChest.put(chest.id(),tx);
        // The key is taken, then the debit marker, last view and pending reward are written into
        // the player state before commit() saves and verifies them on disk. If commit throws, the
        // session stays PREPARED for login() or tick() to commit or abort.
        if(s.getBoolean("consume")) consumeKey(player); RouletteService.state(player).putString("legendaryDebit",tx.toString()); RouletteService.state(player).putByteArray("legendaryLastView",s.getByteArray("view")); RouletteService.state(player).putLong("legendaryLastEnds",s.getLong("ends")); appendPending(player,s); commit(player,s); chest.animate(tx,0,cinematic,s.getInt("roulette")); resume(player);
    }
    /**
     * The player is saved and the file reread, so COMMITTED is journaled only once the debit
     * marker is durable. The snapshot is copied so the caller's tag keeps its old state, and a
     * loaded chest animation resumes at the current elapsed time.
     */
    private void commit(ServerPlayer player, CompoundTag snapshot) throws IOException { UUID tx=snapshot.getUUID("transaction"); persist(player); if(!debitOnDisk(player,tx)) throw new IOException("@legendary.error.storage"); CompoundTag committed=snapshot.copy(); committed.putString("state","COMMITTED"); journal.put(committed); active.put(tx,committed); WeakReference<MasterChestBlockEntity> ref=loaded.get(committed.getUUID("chest")); MasterChestBlockEntity chest=ref==null?null:ref.get(); if(chest!=null&&!chest.isRemoved()) chest.animate(tx,System.currentTimeMillis()-committed.getLong("started"),committed.getInt("cinematic"),committed.getInt("roulette")); }
    /**
     * Saves the player's data through the player list's save method, exposed by the mixin invoker.
     */
    private static void persist(ServerPlayer player) { ((PlayerListInvoker)player.getServer().getPlayerList()).aldelio$savePlayer(player); }
    /**
     * Reads the compressed player file with a 32 MiB (1<<25 byte) NBT budget; a missing file
     * surfaces as an IOException from Files.newInputStream.
     */
    private boolean debitOnDisk(ServerPlayer player, UUID transaction) throws IOException { Path path=server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(player.getUUID()+".dat"); try(InputStream input=Files.newInputStream(path)){ return marker(NbtIo.readCompressed(input, NbtAccounter.create(1<<25)),transaction.toString(),0); } }
    // Searches nested compounds, up to depth 8, for the saved debit marker.
    private static boolean marker(CompoundTag tag, String transaction, int depth) { if(tag.getString("legendaryDebit").equals(transaction)) return true; if(depth>=8) return false; for(String key:tag.getAllKeys()) if(tag.get(key) instanceof CompoundTag c&&marker(c,transaction,depth+1)) return true; return false; }
    /**
     * World-spawn sessions get no pending reward. A repeat call for the same transaction is a
     * no-op, and notBefore holds the reward until the roulette ends.
     */
    private static void appendPending(ServerPlayer player, CompoundTag s) { if(s.getBoolean("spawnInWorld")) return; var root=RouletteService.state(player); var pending=root.getList("pending",Tag.TAG_COMPOUND); UUID tx=s.getUUID("transaction"); for(Tag item:pending) if(((CompoundTag)item).getUUID("transaction").equals(tx)) return; var reward=new CompoundTag(); reward.putUUID("transaction",tx); reward.putString("kind","POKEMON"); reward.putString("label",""); reward.put("pokemon",s.getCompound("pokemon").copy()); reward.putBoolean("legendaryChest",true); reward.putLong("notBefore",s.getLong("ends")); pending.add(reward); root.put("pending",pending); }
    /**
     * Acts only on COMMITTED sessions. If the player state records this transaction as completed,
     * the reward was already handed out and the session is closed; otherwise the pending reward is
     * added again, which appendPending makes harmless if it already exists.
     */
    private void ensurePending(ServerPlayer player, CompoundTag s) { if(s!=null&&s.getString("state").equals("COMMITTED")) if(RouletteService.state(player).getString("legendaryCompleted").equals(s.getUUID("transaction").toString())) delivered(player,s.getUUID("transaction")); else appendPending(player,s); }
    /**
     * With no active session, the player's last saved view is replayed with elapsed equal to its
     * duration, so the client shows the finished reel. An uncommitted session is refused as
     * recovering. During the cinematic the client gets the opening, and after it the roll;
     * world-spawn sessions past "ends" also get the waiting hint on the action bar.
     */
    public void resume(ServerPlayer player) { UUID tx=byOwner.get(player.getUUID()); if(tx==null){ var root=RouletteService.state(player); if(!root.contains("legendaryLastView")) throw new IllegalArgumentException("@legendary.error.no_session"); var saved=RouletteConfig.JSON.fromJson(new String(root.getByteArray("legendaryLastView"),StandardCharsets.UTF_8),LegendaryNetwork.Roll.class); var view=saved.view(); view=new ViewData(view.action(),view.tableId(),view.title(),view.tables(),view.prizes(),view.reel(),view.winningIndex(),view.durationMillis(),view.durationMillis(),view.spinId(),0,0,0,RouletteService.pendingCount(player),"",false); LegendaryNetwork.send(player,"roll",new LegendaryNetwork.Roll(saved.session(),view,saved.eligibleCount(),saved.spawnInWorld())); return; } CompoundTag s=active.get(tx); if(!committed(tx)) throw new IllegalArgumentException("@legendary.error.recovering"); long elapsed=Math.max(0,System.currentTimeMillis()-s.getLong("started")); if(elapsed<s.getInt("cinematic")) LegendaryNetwork.send(player,"opening",new LegendaryNetwork.Opening(tx,s.getLong("position"),s.getInt("cinematic"),elapsed)); else { showRoll(player,s); if(s.getBoolean("spawnInWorld") && System.currentTimeMillis()>=s.getLong("ends")) player.displayClientMessage(RouletteText.tr("legendary.capture.waiting"),true); } }
    /**
     * Elapsed is measured from the end of the cinematic: started 0, cinematic 3000 and now 5000
     * give 2000 ms into the reel.
     */
    private void showRoll(ServerPlayer player, CompoundTag s) { var roll=RouletteConfig.JSON.fromJson(new String(s.getByteArray("view"),StandardCharsets.UTF_8),LegendaryNetwork.Roll.class); var view=roll.view(); long elapsed=Math.max(0,System.currentTimeMillis()-s.getLong("started")-s.getInt("cinematic")); view=new ViewData(view.action(),view.tableId(),view.title(),view.tables(),view.prizes(),view.reel(),view.winningIndex(),view.durationMillis(),elapsed,view.spinId(),0,0,0,RouletteService.pendingCount(player),"",false); LegendaryNetwork.send(player,"roll",new LegendaryNetwork.Roll(roll.session(),view,roll.eligibleCount(),roll.spawnInWorld())); rollShown.add(roll.session()); }
    /**
     * Untagged entities and sessions that did not spawn in the world are ignored. A completed
     * session's entity is released if still locked; otherwise it is protected and tracked for
     * spawnWorld().
     */
    public void entityJoined(PokemonEntity entity) { UUID tx=LegendaryWildPokemon.session(entity); if(tx==null) return; CompoundTag s=journal.get(tx); if(s==null||!s.getBoolean("spawnInWorld")) return; if(s.getString("state").equals("COMPLETED")) { if(entity.getPersistentData().getBoolean(LegendaryWildPokemon.LOCKED)) LegendaryWildPokemon.release(entity); } else { LegendaryWildPokemon.protect(entity); worldSpawns.put(tx,new WeakReference<>(entity)); } }
    /**
     * Any unloaded level, chunk or entity section defers the spawn with a waiting message. A
     * tracked entity, or one whose UUID matches the stored Pokémon and carries this session's tag,
     * is reused, while a foreign entity with that UUID fails. A new entity is placed at the saved
     * spawnPosition or a safe spot, and WORLD_SPAWNING with that position is journaled before
     * addFreshEntity, so a retry reuses the spot. The level is saved before COMPLETED is journaled
     * with the Pokémon and view stripped; then the maps are cleared, the entity released and the
     * spawn announced.
     */
    private void spawnWorld(ServerPlayer player, CompoundTag snapshot) throws IOException { UUID tx=snapshot.getUUID("transaction"); if(!debitOnDisk(player,tx)) throw new IOException("Legendary debit snapshot missing"); ServerLevel level=server.getLevel(ResourceKey.create(Registries.DIMENSION,ResourceLocation.parse(snapshot.getString("dimension")))); BlockPos chest=BlockPos.of(snapshot.getLong("position")); if(level==null||!level.hasChunkAt(chest)||!level.areEntitiesLoaded(ChunkPos.asLong(chest))) { waitingForWorld(player,tx); return; } var pokemon=new Pokemon().loadFromNBT(level.registryAccess(),snapshot.getCompound("pokemon")); UUID entityId=pokemon.getUuid(); WeakReference<PokemonEntity> ref=worldSpawns.get(tx); PokemonEntity entity=ref==null?null:ref.get(); if(entity==null||entity.isRemoved()) { Entity existing=level.getEntity(entityId); if(existing instanceof PokemonEntity candidate&&tx.equals(LegendaryWildPokemon.session(candidate))) entity=candidate; else if(existing!=null) throw new IOException("Legendary entity UUID already in use"); else entity=null; } CompoundTag state=snapshot.copy(); if(entity==null) { finishChest(state); entity=LegendaryWildPokemon.create(level,state); if(state.contains("spawnPosition")) { BlockPos saved=BlockPos.of(state.getLong("spawnPosition")); entity.setPos(saved.getX()+.5,saved.getY()+.05,saved.getZ()+.5); if(!level.noCollision(entity,entity.getBoundingBox())) { waitingForWorld(player,tx); return; } } else { BlockPos saved=LegendaryWildPokemon.placeSafely(entity,chest,!state.getBoolean("remove")); if(saved==null) { waitingForWorld(player,tx); return; } state.putLong("spawnPosition",saved.asLong()); } state.putString("state","WORLD_SPAWNING"); state.putUUID("worldEntity",entityId); journal.put(state); active.put(tx,state); if(!level.addFreshEntity(entity)){ worldSpawns.remove(tx); waitingForWorld(player,tx); return; } worldSpawns.put(tx,new WeakReference<>(entity)); } LegendaryWildPokemon.protect(entity); worldData.used(state.getUUID("chest")); level.save(null,true,false); CompoundTag completed=state.copy(); completed.putString("state","COMPLETED"); completed.putBoolean("wildSpawned",true); completed.remove("pokemon"); completed.remove("view"); journal.put(completed); active.remove(tx); byOwner.remove(player.getUUID(),tx); rollShown.remove(tx); worldSpawns.remove(tx); worldWaitingShown.remove(tx); cleanup.put(tx,completed); LegendaryWildPokemon.release(entity); Component species=entity.getPokemon().getSpecies().getTranslatedName(); Component text=RouletteText.tr("legendary.capture.spawned",player.getDisplayName(),species,entity.blockPosition().getX(),entity.blockPosition().getY(),entity.blockPosition().getZ(),level.dimension().location().toString()); if(completed.getBoolean("announce")) server.getPlayerList().broadcastSystemMessage(text,false); else player.sendSystemMessage(text); }
    /**
     * Set.add returns false on repeats, so the message is sent once per transaction until the
     * session completes.
     */
    private void waitingForWorld(ServerPlayer player, UUID transaction) { if(worldWaitingShown.add(transaction)) player.sendSystemMessage(RouletteText.tr("legendary.capture.waiting")); }
    /**
     * Does nothing for unknown or already completed sessions. The disk debit marker must exist
     * first; on any failure the session stays active and tick() tries again. On success the chest
     * site is marked used and the snapshot is queued in cleanup so the chest is finished after the
     * roulette ends.
     */
    public void delivered(ServerPlayer player, UUID tx) { CompoundTag old=journal.get(tx); if(old==null||old.getString("state").equals("COMPLETED")) return; try{ if(!debitOnDisk(player,tx)) throw new IOException("Legendary debit snapshot missing"); CompoundTag completed=old.copy(); completed.putString("state","COMPLETED"); completed.remove("pokemon"); completed.remove("view"); journal.put(completed); worldData.used(completed.getUUID("chest")); active.remove(tx); byOwner.remove(player.getUUID(),tx); rollShown.remove(tx); cleanup.put(tx,completed); Component species=PokemonSpecies.getByIdentifier(ResourceLocation.parse(completed.getString("species"))).getTranslatedName(); var text=RouletteText.tr("legendary.announcement",player.getDisplayName(),species); if(completed.getBoolean("announce")) server.getPlayerList().broadcastSystemMessage(text,false); else player.sendSystemMessage(text); } catch(Exception error){ RouletteMod.LOGGER.error("Legendary completion remains recoverable for {}",tx,error);} }
    /**
     * byChest keeps pointing at the aborted transaction, which open() treats as free; a loaded
     * chest is returned to idle.
     */
    private void abort(CompoundTag old) throws IOException { CompoundTag aborted=old.copy(); aborted.putString("state","ABORTED"); aborted.remove("pokemon"); aborted.remove("view"); journal.put(aborted); UUID tx=old.getUUID("transaction"); active.remove(tx); byOwner.remove(old.getUUID("owner"),tx); WeakReference<MasterChestBlockEntity> ref=loaded.get(old.getUUID("chest")); if(ref!=null&&ref.get()!=null) ref.get().idle(); }
    /**
     * Sums stack counts over every inventory slot, so two stacks of 3 give 6.
     */
    public static int countKeys(ServerPlayer player) { int total=0; for(int i=0;i<player.getInventory().getContainerSize();i++) if(player.getInventory().getItem(i).is(LegendaryRegistry.MASTER_KEY.get())) total+=player.getInventory().getItem(i).getCount(); return total; }
    /**
     * Takes one key from the first slot that holds any, and notifies the inventory menu; throws if
     * no slot has a key.
     */
    private static void consumeKey(ServerPlayer player) { for(int i=0;i<player.getInventory().getContainerSize();i++) if(player.getInventory().getItem(i).is(LegendaryRegistry.MASTER_KEY.get())){ player.getInventory().getItem(i).shrink(1); player.getInventory().setChanged(); player.inventoryMenu.broadcastChanges(); return; } throw new IllegalArgumentException("@legendary.error.key"); }
    /**
     * nextDouble() falls in [0,1), so keyChance 0.25 grants about one key in four and any value of
     * 1 or more always grants one. The key waits in pending until readyAt and is linked to the
     * triggering transaction through bonusFor.
     */
    public void bonus(ServerPlayer player, UUID transaction, long readyAt, ListTag pending) { if(!settings().keyEnabled()||player.getRandom().nextDouble()>=settings().keyChance()) return; var reward=new CompoundTag(); reward.putUUID("transaction",UUID.randomUUID()); reward.putString("kind","ITEM"); reward.put("item",new ItemStack(LegendaryRegistry.MASTER_KEY.get()).save(player.registryAccess())); reward.putInt("remaining",1); reward.putUUID("bonusFor",transaction); reward.putBoolean("masterKeyBonus",true); reward.putLong("notBefore",readyAt); pending.add(reward); }
    /**
     * With announcements on, everyone sees the named message; otherwise only the player gets the
     * private variant.
     */
    public void keyDelivered(ServerPlayer player) { Component text=RouletteText.tr("legendary.key.obtained",player.getDisplayName()); if(settings().keyAnnouncement()) server.getPlayerList().broadcastSystemMessage(text,false); else player.sendSystemMessage(RouletteText.tr("legendary.key.received")); }
    /**
     * The site is marked used even when the chest is not loaded; register() then removes or
     * finishes that chest when it loads again.
     */
    private void finishChest(CompoundTag session) { worldData.used(session.getUUID("chest")); WeakReference<MasterChestBlockEntity> ref=loaded.get(session.getUUID("chest")); MasterChestBlockEntity chest=ref==null?null:ref.get(); if(chest!=null&&!chest.isRemoved()) { if(session.getBoolean("remove")) chest.getLevel().removeBlock(chest.getBlockPos(),false); else chest.finish(); } }
    /**
     * Runs every fifth tick over a copy of active, because commit, delivered and spawnWorld change
     * the map. A PREPARED session commits once its debit marker appears. World-spawn sessions try
     * spawnWorld only on ticks divisible by 20, once the roulette has ended. Other sessions
     * complete when the player state records them as completed, and are otherwise recovered after
     * "ends". Chests finish 900 ms after "ends" even while the owner is offline, and each cleanup
     * entry is dropped once its chest is finished.
     */
    public void tick() { if(server.getTickCount()%5!=0) return; long now=System.currentTimeMillis(); for(CompoundTag snapshot:List.copyOf(active.values())){ UUID tx=snapshot.getUUID("transaction"); ServerPlayer player=server.getPlayerList().getPlayer(snapshot.getUUID("owner")); try{ if(snapshot.getString("state").equals("PREPARED")){ if(player!=null&&RouletteService.state(player).getString("legendaryDebit").equals(tx.toString())){commit(player,snapshot);resume(player);} continue; } if(player!=null){ if(snapshot.getBoolean("spawnInWorld")){ if(now>=snapshot.getLong("started")+snapshot.getInt("cinematic")&&!rollShown.contains(tx)) showRoll(player,snapshot); if(now>=snapshot.getLong("ends") && server.getTickCount()%20==0) spawnWorld(player,snapshot); continue; } if(RouletteService.state(player).getString("legendaryCompleted").equals(tx.toString())) { delivered(player,tx); continue; } else { if(now>=snapshot.getLong("started")+snapshot.getInt("cinematic")&&!rollShown.contains(tx)) showRoll(player,snapshot); if(now>=snapshot.getLong("ends")) RouletteMod.service().recover(player);} } if(now>=snapshot.getLong("ends")+900) finishChest(snapshot); }catch(Exception e){RouletteMod.LOGGER.error("Legendary session {} remains pending",tx,e);} } for(var done:List.copyOf(cleanup.entrySet())) if(now>=done.getValue().getLong("ends")+900){finishChest(done.getValue());cleanup.remove(done.getKey());}
        // Every 20 ticks, editors who lost permission are told so and removed, offline editors are
        // dropped, and rate entries older than 60 s are discarded.
        if(server.getTickCount()%20==0){Set<UUID> online=new HashSet<>();for(ServerPlayer player:server.getPlayerList().getPlayers()){online.add(player.getUUID());if(editors.contains(player.getUUID())&&!RouletteService.canConfigure(player)){admin(player,"@error.permission");editors.remove(player.getUUID());}}editors.retainAll(online);requestTimes.entrySet().removeIf(e->now-e.getValue()>60000);}
    }
}
