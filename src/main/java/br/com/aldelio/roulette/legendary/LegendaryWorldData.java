/*
 * Persists every master chest site in the overworld's saved data, so one instance serves all
 * dimensions. Sites are held by chest UUID and also indexed per dimension by packed block
 * position. register and used mark the data dirty for saving, and allowed answers spacing queries
 * from a lazily built index of natural sites only.
 */
package br.com.aldelio.roulette.legendary;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Mapeamento espacial persistente dos baús Mestre. */
public final class LegendaryWorldData extends SavedData {
    public record Site(UUID id, String dimension, BlockPos position, boolean natural, boolean used) {
    }

    private final Map<UUID, Site> sites = new HashMap<>();
    /**
     * Maps dimension id to BlockPos.asLong to chest UUID; only the latest site registered at a
     * position is reachable here.
     */
    private final Map<String, Map<Long, UUID>> byPosition = new HashMap<>();
    /**
     * Built on the first allowed call and rebuilt whenever the requested spacing differs from
     * spacing.
     */
    private LegendaryPlacement.SpatialIndex spatial;
    private int spacing;

    public static LegendaryWorldData get(MinecraftServer server) {
        return get(server.overworld());
    }

    public static LegendaryWorldData get(ServerLevel overworld) {
        return overworld.getDataStorage().computeIfAbsent(new SavedData.Factory<>(LegendaryWorldData::new,
                        LegendaryWorldData::load, null), "rasgoroulette_master_chests");
    }

    public static LegendaryWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        LegendaryWorldData data = new LegendaryWorldData();
        ListTag list = tag.getList("sites", Tag.TAG_COMPOUND);
        for (Tag item : list) {
            CompoundTag entry = (CompoundTag) item;
            Site site = new Site(entry.getUUID("chest"), entry.getString("dimension"),
                    BlockPos.of(entry.getLong("position")), entry.getBoolean("natural"),
                    entry.getBoolean("used"));
            // If two saved sites share a position, the later one wins in byPosition, while both
            // stay in sites.
            data.insert(site);
        }
        return data;
    }

    private void insert(Site site) {
        sites.put(site.id(), site);
        byPosition.computeIfAbsent(site.dimension(), k -> new HashMap<>())
                .put(site.position().asLong(), site.id());
    }

    public Site site(UUID id) {
        return sites.get(id);
    }

    public Site site(String dimension, BlockPos pos) {
        UUID id = byPosition.getOrDefault(dimension, Map.of()).get(pos.asLong());
        return id == null ? null : sites.get(id);
    }

    public Collection<Site> sites() {
        return Collections.unmodifiableCollection(sites.values());
    }

    public void register(UUID id, String dimension, BlockPos pos, boolean natural) {
        Site existing = sites.get(id);
        // Registering the same UUID again at the same dimension and position does nothing; the
        // same UUID anywhere else throws.
        if (existing != null) {
            if (existing.dimension().equals(dimension) && existing.position().equals(pos))
                return;
            throw new IllegalArgumentException("@legendary.error.duplicate_chest");
        }
        Site prior = site(dimension, pos);
        // A different chest already at this spot loses its position entry but stays in sites and
        // is still saved.
        if (prior != null && !prior.id().equals(id))
            byPosition.get(dimension).remove(pos.asLong());
        // immutable() stops a later change to a mutable BlockPos from altering the stored site.
        Site site = new Site(id, dimension, pos.immutable(), natural, false);
        insert(site);
        // The index is updated only if it is already built; otherwise the next allowed call builds
        // it from sites, including this one.
        if (spatial != null && natural)
            spatial.add(dimension, pos.getX(), pos.getZ());
        setDirty();
    }

    public void used(UUID id) {
        Site old = sites.get(id);
        // Unknown or already used chests are ignored, so a second call neither rewrites the site
        // nor marks the data dirty.
        if (old == null || old.used()) return;
        sites.put(id, new Site(old.id(), old.dimension(), old.position(), old.natural(), true));
        setDirty();
    }

    public boolean allowed(String dimension, BlockPos pos, int minimumSpacing) {
        // Calls with 2000 and then 2000 reuse the index, while a following call with 3000 discards
        // it and adds every natural site again.
        if (spatial == null || spacing != minimumSpacing) {
            spacing = minimumSpacing;
            spatial = new LegendaryPlacement.SpatialIndex(spacing);
            for (Site site : sites.values())
                if (site.natural())
                    spatial.add(site.dimension(), site.position().getX(), site.position().getZ());
        }
        return spatial.allowed(dimension, pos.getX(), pos.getZ());
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Site site : sites.values()) {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("chest", site.id());
            entry.putString("dimension", site.dimension());
            entry.putLong("position", site.position().asLong());
            entry.putBoolean("natural", site.natural());
            entry.putBoolean("used", site.used());
            list.add(entry);
        }
        tag.put("sites", list);
        return tag;
    }
}
