// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.npc.Villager: a villager with a profession and
// level; its trades come from a small per-profession table (two offers per level, levels 1 to the current
// one), and it can turn into a zombie villager.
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
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    /** One trade of the table: cost count and item, result count and item, max uses, villager xp. */
    private record Trade(int costCount, Item cost, int resultCount, Item result, int maxUses, int xp) {
        MerchantOffer offer() {
            return new MerchantOffer(new ItemCost(cost, costCount), new ItemStack(result, resultCount), maxUses, xp, 0.05F);
        }
    }

    /** By profession, the trades of levels 1 to 5 (index 0 is level 1). */
    private static final Map<VillagerProfession, List<List<Trade>>> TRADES = Map.ofEntries(
            Map.entry(VillagerProfession.ARMORER, List.of(
                    List.of(new Trade(15, Items.COAL, 1, Items.EMERALD, 16, 2), new Trade(5, Items.EMERALD, 1, Items.BUCKET, 12, 1)),
                    List.of(new Trade(4, Items.IRON_INGOT, 1, Items.EMERALD, 12, 10), new Trade(9, Items.EMERALD, 1, Items.IRON_SWORD, 12, 5)),
                    List.of(new Trade(1, Items.LAPIS_LAZULI, 1, Items.EMERALD, 12, 20)),
                    List.of(new Trade(1, Items.DIAMOND, 1, Items.EMERALD, 12, 30)),
                    List.of(new Trade(20, Items.EMERALD, 1, Items.DIAMOND_SWORD, 3, 30)))),
            Map.entry(VillagerProfession.CLERIC, List.of(
                    List.of(new Trade(32, Items.ROTTEN_FLESH, 1, Items.EMERALD, 16, 2), new Trade(1, Items.EMERALD, 2, Items.REDSTONE, 12, 1)),
                    List.of(new Trade(3, Items.GOLD_INGOT, 1, Items.EMERALD, 12, 10), new Trade(1, Items.EMERALD, 1, Items.LAPIS_LAZULI, 12, 5)),
                    List.of(new Trade(4, Items.EMERALD, 1, Items.GLOWSTONE, 12, 10)),
                    List.of(new Trade(5, Items.EMERALD, 1, Items.ENDER_PEARL, 12, 15)),
                    List.of(new Trade(3, Items.EMERALD, 1, Items.EXPERIENCE_BOTTLE, 12, 30)))),
            Map.entry(VillagerProfession.LIBRARIAN, List.of(
                    List.of(new Trade(24, Items.PAPER, 1, Items.EMERALD, 16, 2), new Trade(9, Items.EMERALD, 1, Items.ENCHANTED_BOOK, 12, 1)),
                    List.of(new Trade(4, Items.BOOK, 1, Items.EMERALD, 12, 10), new Trade(1, Items.EMERALD, 4, Items.GLASS, 12, 5)),
                    List.of(new Trade(5, Items.EMERALD, 1, Items.BOOK, 12, 10)),
                    List.of(new Trade(20, Items.EMERALD, 1, Items.NAME_TAG, 12, 15)),
                    List.of(new Trade(20, Items.EMERALD, 1, Items.NAME_TAG, 12, 30)))),
            Map.entry(VillagerProfession.CARTOGRAPHER, List.of(
                    List.of(new Trade(24, Items.PAPER, 1, Items.EMERALD, 16, 2), new Trade(7, Items.EMERALD, 1, Items.PAPER, 12, 1)),
                    List.of(new Trade(11, Items.GLASS, 1, Items.EMERALD, 16, 10)),
                    List.of(new Trade(13, Items.EMERALD, 1, Items.BOOK, 12, 10)),
                    List.of(new Trade(7, Items.EMERALD, 1, Items.STRING, 12, 15)),
                    List.of(new Trade(8, Items.EMERALD, 1, Items.NAME_TAG, 12, 30)))),
            Map.entry(VillagerProfession.FARMER, List.of(
                    List.of(new Trade(20, Items.APPLE, 1, Items.EMERALD, 16, 2), new Trade(1, Items.EMERALD, 6, Items.BREAD, 16, 1)),
                    List.of(new Trade(1, Items.EMERALD, 4, Items.APPLE, 16, 5)),
                    List.of(new Trade(3, Items.EMERALD, 1, Items.GOLDEN_APPLE, 12, 10)),
                    List.of(new Trade(1, Items.EMERALD, 5, Items.COOKED_BEEF, 12, 15)),
                    List.of(new Trade(30, Items.EMERALD, 1, Items.ENCHANTED_GOLDEN_APPLE, 2, 30)))),
            Map.entry(VillagerProfession.BUTCHER, List.of(
                    List.of(new Trade(14, Items.COOKED_BEEF, 1, Items.EMERALD, 16, 2), new Trade(1, Items.EMERALD, 3, Items.COOKED_BEEF, 16, 1)),
                    List.of(new Trade(15, Items.COAL, 1, Items.EMERALD, 16, 10)))),
            Map.entry(VillagerProfession.WEAPONSMITH, List.of(
                    List.of(new Trade(15, Items.COAL, 1, Items.EMERALD, 16, 2), new Trade(3, Items.EMERALD, 1, Items.IRON_SWORD, 12, 1)),
                    List.of(new Trade(4, Items.IRON_INGOT, 1, Items.EMERALD, 12, 10)),
                    List.of(new Trade(1, Items.DIAMOND, 1, Items.EMERALD, 12, 20)),
                    List.of(new Trade(17, Items.EMERALD, 1, Items.DIAMOND_SWORD, 3, 15)))),
            Map.entry(VillagerProfession.TOOLSMITH, List.of(
                    List.of(new Trade(15, Items.COAL, 1, Items.EMERALD, 16, 2), new Trade(1, Items.EMERALD, 1, Items.BUCKET, 12, 1)),
                    List.of(new Trade(4, Items.IRON_INGOT, 1, Items.EMERALD, 12, 10)),
                    List.of(new Trade(1, Items.DIAMOND, 1, Items.EMERALD, 12, 20)),
                    List.of(new Trade(18, Items.EMERALD, 1, Items.DIAMOND_PICKAXE, 3, 15)))),
            Map.entry(VillagerProfession.FLETCHER, List.of(
                    List.of(new Trade(32, Items.STICK, 1, Items.EMERALD, 16, 2)),
                    List.of(new Trade(14, Items.STRING, 1, Items.EMERALD, 16, 10)))),
            Map.entry(VillagerProfession.SHEPHERD, List.of(
                    List.of(new Trade(18, Items.STRING, 1, Items.EMERALD, 16, 2)))),
            Map.entry(VillagerProfession.MASON, List.of(
                    List.of(new Trade(20, Items.COBBLESTONE, 1, Items.EMERALD, 16, 2), new Trade(1, Items.EMERALD, 10, Items.STONE, 16, 1)),
                    List.of(new Trade(16, Items.GRANITE, 1, Items.EMERALD, 16, 10)))));

    private VillagerData villagerData = new VillagerData(VillagerProfession.NONE, 1);
    private int villagerXp;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    public void setVillagerData(VillagerData data) {
        this.villagerData = data;
    }

    public int getVillagerXp() {
        return villagerXp;
    }

    public void setVillagerXp(int xp) {
        this.villagerXp = xp;
    }

    /** The trades of the table for every level up to the villager's; none for a profession without trades. */
    @Override
    protected void updateTrades() {
        List<List<Trade>> levels = TRADES.getOrDefault(villagerData.getProfession(), List.of());
        for (int level = 1; level <= villagerData.getLevel() && level <= levels.size(); level++) {
            for (Trade trade : levels.get(level - 1)) offers.add(trade.offer());
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("VillagerData", villagerData.save());
        tag.putInt("Xp", villagerXp);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("VillagerData")) villagerData = VillagerData.load(tag.getCompound("VillagerData"));
        villagerXp = tag.getInt("Xp");
    }

    /**
     * Makes the zombie villager this villager turns into, at its place, copying what the game copies
     * (position, rotation, age, name, flags, villager data, trades, xp; not the persistent data) and adds it
     * to the level. The caller posts the conversion event and discards this villager.
     */
    public ZombieVillager createZombieVillager(ServerLevel level) {
        ZombieVillager zombie = EntityType.ZOMBIE_VILLAGER.create(level);
        zombie.moveTo(getX(), getY(), getZ(), getYRot(), getXRot());
        zombie.setBaby(isBaby());
        zombie.setNoAi(isNoAi());
        zombie.setCustomName(getCustomName());
        zombie.setSilent(isSilent());
        zombie.setInvulnerable(isInvulnerable());
        if (isPersistenceRequired()) zombie.setPersistenceRequired();
        zombie.setVillagerData(villagerData);
        zombie.setTradeOffers(getOffers().copy());
        zombie.setVillagerXp(villagerXp);
        level.addFreshEntity(zombie);
        return zombie;
    }
}
