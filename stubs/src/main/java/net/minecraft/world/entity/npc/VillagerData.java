// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.npc.VillagerData.
package net.minecraft.world.entity.npc;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public final class VillagerData {
    public static final int MIN_VILLAGER_LEVEL = 1;
    public static final int MAX_VILLAGER_LEVEL = 5;

    private final VillagerProfession profession;
    private final int level;

    /**
     * No villager type is kept here, whereas the game's VillagerData also holds the biome type and
     * is saved through a codec, not through tag methods like these.
     */
    public VillagerData(VillagerProfession profession, int level) {
        this.profession = profession;
        this.level = Math.max(MIN_VILLAGER_LEVEL, Math.min(MAX_VILLAGER_LEVEL, level));
    }

    public VillagerProfession getProfession() {
        return profession;
    }

    public int getLevel() {
        return level;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("profession", String.valueOf(BuiltInRegistries.VILLAGER_PROFESSION.getKey(profession)));
        tag.putInt("level", level);
        return tag;
    }

    public static VillagerData load(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("profession"));
        VillagerProfession profession = id == null ? null : BuiltInRegistries.VILLAGER_PROFESSION.get(id);
        return new VillagerData(profession == null ? VillagerProfession.NONE : profession, tag.getInt("level"));
    }

    @Override
    public String toString() {
        return BuiltInRegistries.VILLAGER_PROFESSION.getKey(profession) + " level " + level;
    }
}
