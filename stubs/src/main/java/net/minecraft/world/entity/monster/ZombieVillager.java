// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.monster.ZombieVillager.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/**
 * Extends Mob here, whereas the game's ZombieVillager extends Zombie, so zombie behaviour and the
 * conversion and gossip data it saves are absent.
 */
public class ZombieVillager extends Mob {
    private VillagerData villagerData = new VillagerData(VillagerProfession.NONE, 1);
    private MerchantOffers tradeOffers;
    private boolean baby;

    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) {
        super(type, level);
    }

    public void setVillagerData(VillagerData data) {
        this.villagerData = data;
    }

    public void setTradeOffers(MerchantOffers offers) {
        this.tradeOffers = offers;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    @Override
    public boolean isBaby() {
        return baby;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("VillagerData", villagerData.save());
        if (tradeOffers != null) tag.put("Offers", tradeOffers.createTag(registryAccess()));
        tag.putBoolean("IsBaby", baby);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        villagerData = VillagerData.load(tag.getCompound("VillagerData"));
        if (tag.contains("Offers", Tag.TAG_LIST)) tradeOffers = MerchantOffers.load(registryAccess(), tag.getList("Offers", Tag.TAG_COMPOUND));
        baby = tag.getBoolean("IsBaby");
    }
}
