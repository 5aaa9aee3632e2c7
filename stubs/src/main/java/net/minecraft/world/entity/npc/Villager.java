// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.npc.Villager: trades from a small
// per-profession table.
package net.minecraft.world.entity.npc;

import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private record Trade(int costCount, Item cost, int resultCount, Item result, int maxUses, int xp) {
    }

    /** By profession, the trades of each level (index 0 is level 1). */
    private static final Map<VillagerProfession, List<List<Trade>>> TRADES = Map.of(
            VillagerProfession.ARMORER, List.of(
                    List.of(new Trade(15, Items.COAL, 1, Items.EMERALD, 16, 2), new Trade(5, Items.EMERALD, 1, Items.BUCKET, 12, 1)),
                    List.of(new Trade(4, Items.IRON_INGOT, 1, Items.EMERALD, 12, 10))),
            VillagerProfession.CLERIC, List.of(
                    List.of(new Trade(32, Items.ROTTEN_FLESH, 1, Items.EMERALD, 16, 2)),
                    List.of(new Trade(3, Items.GOLD_INGOT, 1, Items.EMERALD, 12, 10))),
            VillagerProfession.LIBRARIAN, List.of(
                    List.of(new Trade(24, Items.PAPER, 1, Items.EMERALD, 16, 2), new Trade(9, Items.EMERALD, 1, Items.ENCHANTED_BOOK, 12, 1))),
            VillagerProfession.CARTOGRAPHER, List.of(
                    List.of(new Trade(24, Items.PAPER, 1, Items.EMERALD, 16, 2))));

    private VillagerData villagerData = new VillagerData(VillagerProfession.NONE, 1);

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    public void setVillagerData(VillagerData data) {
        this.villagerData = data;
    }

    @Override
    protected void updateTrades() {
        List<List<Trade>> levels = TRADES.getOrDefault(villagerData.getProfession(), List.of());
        // All trades of every level up to the current one are added at once, none picked at
        // random, whereas the game's updateTrades adds up to two random trades of the current
        // level only.
        for (int level = 1; level <= villagerData.getLevel() && level <= levels.size(); level++) {
            for (Trade trade : levels.get(level - 1)) {
                offers.add(new MerchantOffer(new ItemCost(trade.cost(), trade.costCount()),
                        new ItemStack(trade.result(), trade.resultCount()), trade.maxUses(), trade.xp(), 0.05F));
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("VillagerData", villagerData.save());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("VillagerData")) villagerData = VillagerData.load(tag.getCompound("VillagerData"));
    }

    /** Stand-in: adds the zombie villager this one turns into; the caller posts the event and discards this one. */
    public ZombieVillager createZombieVillager(ServerLevel level) {
        ZombieVillager zombie = EntityType.ZOMBIE_VILLAGER.create(level);
        zombie.moveTo(getX(), getY(), getZ(), getYRot(), getXRot());
        zombie.setBaby(isBaby());
        zombie.setVillagerData(villagerData);
        zombie.setTradeOffers(getOffers());
        level.addFreshEntity(zombie);
        return zombie;
    }
}
