// Stand-in for FML's net.neoforged.fml.ModList: the loaded mods, as host.ModLoader lists them (with --mod entries).
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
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
