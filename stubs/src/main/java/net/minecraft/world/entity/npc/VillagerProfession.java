// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.npc.VillagerProfession
// (host.Host loads this class at start, which registers the professions).
package net.minecraft.world.entity.npc;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Holds only a name; vanilla's record also carries job-site predicates, requested items and a work
 * sound.
 */
public record VillagerProfession(String name) {
    public static final VillagerProfession NONE = register("none");
    public static final VillagerProfession ARMORER = register("armorer");
    public static final VillagerProfession CARTOGRAPHER = register("cartographer");
    public static final VillagerProfession CLERIC = register("cleric");
    public static final VillagerProfession LIBRARIAN = register("librarian");

    static {
        for (String name : List.of("butcher", "farmer", "fisherman", "fletcher", "leatherworker", "mason", "nitwit",
                "shepherd", "toolsmith", "weaponsmith")) {
            register(name);
        }
    }

    private static VillagerProfession register(String name) {
        return Registry.register(BuiltInRegistries.VILLAGER_PROFESSION, name, new VillagerProfession(name));
    }
}
