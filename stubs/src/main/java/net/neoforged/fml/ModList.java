// Stand-in for FML's net.neoforged.fml.ModList: the loaded mods. host.ModLoader fills it with the mod, "neoforge",
// "minecraft", "cobblemon" and the mods given with the host's --mod ID=VERSION.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    public List<ModContainer> getSortedMods() {
        return new ArrayList<>(mods.values());
    }

    public int size() {
        return mods.size();
    }

    /** Host side: adds (or replaces) a loaded mod. */
    public void add(ModContainer container) {
        mods.put(container.getModId(), container);
    }

    /** Host side: forgets every mod. */
    public void clear() {
        mods.clear();
    }
}
