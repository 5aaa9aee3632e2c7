package host;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.StructurePlacementBootstrap;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingConversionEvent;

/** The worldgen, loot and villager console verbs: generate, loot, villager, convert. */
public final class WorldgenVerbs {
    private WorldgenVerbs() {
    }

    public static void register() {
        VillagerProfession.bootstrap();
        StructurePlacementBootstrap.bootstrap();
        Verbs.register("generate", WorldgenVerbs::generate);
        Verbs.register("loot", WorldgenVerbs::loot);
        Verbs.register("villager", WorldgenVerbs::villager);
        Verbs.register("convert", WorldgenVerbs::convert);
    }

    /**
     * generate CX CZ R: runs the structure steps for every chunk within R of CX, CZ that was not generated
     * before: first the structure starts of every chunk (each set's placement, then the structure's
     * generation point), with references in every chunk a start's box covers, then the pieces' blocks.
     */
    private static void generate(String[] args) {
        if (args.length != 3) throw new IllegalArgumentException("usage: generate CX CZ R");
        int cx = Integer.parseInt(args[0]);
        int cz = Integer.parseInt(args[1]);
        int radius = Integer.parseInt(args[2]);
        ServerLevel level = Host.player().serverLevel();
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        var state = level.getChunkSource().getGeneratorState();
        StructureManager manager = level.structureManager();
        List<StructureSet> sets = new ArrayList<>();
        level.registryAccess().registryOrThrow(Registries.STRUCTURE_SET).forEach(sets::add);
        var structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        LevelHeightAccessor height = LevelHeightAccessor.create(level.getMinBuildHeight(), level.getHeight());

        List<LevelChunk> fresh = new ArrayList<>();
        for (int x = cx - radius; x <= cx + radius; x++) {
            for (int z = cz - radius; z <= cz + radius; z++) {
                if (!manager.isGenerated(new ChunkPos(x, z))) fresh.add(manager.chunk(x, z));
            }
        }
        for (LevelChunk chunk : fresh) {
            for (ChunkGenerator.Placed placed : generator.createStructures(sets, state, manager, chunk, height)) {
                var box = placed.start().getBoundingBox();
                for (int x = box.minX() >> 4; x <= box.maxX() >> 4; x++) {
                    for (int z = box.minZ() >> 4; z <= box.maxZ() >> 4; z++) {
                        LevelChunk covered = manager.chunk(x, z);
                        manager.addReferenceForStructure(SectionPos.bottomOf(covered), placed.structure(), chunk.getPos().toLong(), covered);
                    }
                }
                var pos = placed.position();
                Out.line("gen", structures.getKey(placed.structure()) + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
            }
        }
        WorldGenRegion region = new WorldGenRegion(level);
        for (LevelChunk chunk : fresh) {
            generator.applyStructures(region, manager, chunk, level.getSeed());
            manager.markGenerated(chunk.getPos());
        }
    }

    /** loot TABLE: rolls the table as a chest at the player. */
    private static void loot(String[] args) {
        if (args.length != 1) throw new IllegalArgumentException("usage: loot TABLE");
        ServerPlayer player = Host.player();
        ResourceLocation id = ResourceLocation.parse(args[0]);
        var registries = Host.server().reloadableRegistries();
        if (!registries.get().registryOrThrow(Registries.LOOT_TABLE).containsKey(id)) throw new IllegalArgumentException("unknown loot table " + id);
        LootTable table = registries.getLootTable(ResourceKey.create(Registries.LOOT_TABLE, id));
        LootContext context = new LootContext.Builder(player.serverLevel())
                .withParameter(LootContextParams.ORIGIN, player.position())
                .withParameter(LootContextParams.THIS_ENTITY, player)
                .withRandom(RandomSource.create())
                .create(LootContextParamSets.CHEST);
        for (ItemStack stack : table.getRandomItems(context)) {
            Out.line("loot", BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount());
        }
    }

    /** villager PROFESSION LEVEL [baby]: spawns a villager at the player and lists its offers. */
    private static void villager(String[] args) {
        if (args.length < 2 || args.length > 3 || args.length == 3 && !args[2].equals("baby"))
            throw new IllegalArgumentException("usage: villager PROFESSION LEVEL [baby]");
        ResourceLocation id = ResourceLocation.parse(args[0]);
        if (!BuiltInRegistries.VILLAGER_PROFESSION.containsKey(id)) throw new IllegalArgumentException("unknown profession " + id);
        int villagerLevel = Integer.parseInt(args[1]);
        if (villagerLevel < VillagerData.MIN_VILLAGER_LEVEL || villagerLevel > VillagerData.MAX_VILLAGER_LEVEL)
            throw new IllegalArgumentException("level must be 1 to 5");
        ServerPlayer player = Host.player();
        ServerLevel level = player.serverLevel();
        Villager villager = EntityType.VILLAGER.create(level);
        villager.setVillagerData(new VillagerData(BuiltInRegistries.VILLAGER_PROFESSION.get(id), villagerLevel));
        if (args.length == 3) villager.setBaby(true);
        villager.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), 0F);
        if (!level.addFreshEntity(villager)) throw new IllegalStateException("the villager could not be added");
        Out.line("entity", "villager " + villager.getUUID() + " " + villager.getVillagerData() + (villager.isBaby() ? " baby" : ""));
        for (MerchantOffer offer : villager.getOffers()) Out.line("offer", describe(offer));
    }

    /** convert UUID: turns that villager into a zombie villager. */
    private static void convert(String[] args) {
        if (args.length != 1) throw new IllegalArgumentException("usage: convert UUID");
        UUID id = UUID.fromString(args[0]);
        ServerLevel level = Host.player().serverLevel();
        Entity entity = level.getEntity(id);
        if (!(entity instanceof Villager villager)) throw new IllegalArgumentException("no villager " + id);
        ZombieVillager zombie = villager.createZombieVillager(level);
        NeoForge.EVENT_BUS.post(new LivingConversionEvent.Post(villager, zombie));
        villager.discard();
        Out.line("entity", "converted " + id + " to zombie_villager " + zombie.getUUID());
    }

    private static String describe(MerchantOffer offer) {
        StringBuilder text = new StringBuilder();
        text.append(stack(offer.getCostA()));
        if (!offer.getCostB().isEmpty()) text.append(" + ").append(stack(offer.getCostB()));
        text.append(" -> ").append(stack(offer.getResult()));
        text.append(" uses ").append(offer.getUses()).append('/').append(offer.getMaxUses());
        text.append(" xp ").append(offer.getXp());
        return text.toString();
    }

    private static String stack(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount();
    }
}
