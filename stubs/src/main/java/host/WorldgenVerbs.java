// Stand-in host part: the console verbs of the world generation, loot and villager stand-ins (generate, loot, villager, convert).
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;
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
        Verbs.register("generate", WorldgenVerbs::generate);
        Verbs.register("loot", WorldgenVerbs::loot);
        Verbs.register("villager", WorldgenVerbs::villager);
        Verbs.register("convert", WorldgenVerbs::convert);
    }

    /** generate CX CZ R: structure starts (referenced from every chunk their box covers), then the pieces' blocks. */
    private static void generate(String[] args) {
        if (args.length != 3) throw new IllegalArgumentException("usage: generate CX CZ R");
        int cx = Integer.parseInt(args[0]);
        int cz = Integer.parseInt(args[1]);
        int radius = Integer.parseInt(args[2]);
        ServerLevel level = Host.player().serverLevel();
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        StructureManager manager = level.structureManager();
        var sets = level.registryAccess().registryOrThrow(Registries.STRUCTURE_SET);
        var structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);

        List<LevelChunk> fresh = new ArrayList<>();
        for (int x = cx - radius; x <= cx + radius; x++) {
            for (int z = cz - radius; z <= cz + radius; z++) {
                LevelChunk chunk = manager.chunk(x, z);
                if (!manager.isGenerated(chunk.getPos())) fresh.add(chunk);
            }
        }
        for (LevelChunk chunk : fresh) {
            for (StructureStart start : generator.createStructures(sets, level.getChunkSource().getGeneratorState(), manager, chunk, level)) {
                manager.addReferences(start);
                BoundingBox box = start.getBoundingBox();
                Out.line("gen", structures.getKey(start.getStructure()) + " at " + box.minX() + " " + box.minY() + " " + box.minZ());
            }
        }
        for (LevelChunk chunk : fresh) {
            generator.applyStructures(level, manager, chunk, level.getSeed());
            manager.markGenerated(chunk.getPos());
        }
    }

    /** loot TABLE: rolls the table as a chest at the player. */
    private static void loot(String[] args) {
        if (args.length != 1) throw new IllegalArgumentException("usage: loot TABLE");
        ServerPlayer player = Host.player();
        ResourceLocation id = ResourceLocation.parse(args[0]);
        LootTable table = Host.server().reloadableRegistries().get().registryOrThrow(Registries.LOOT_TABLE).get(id);
        if (table == null) throw new IllegalArgumentException("unknown loot table " + id);
        LootContext context = new LootContext.Builder(player.serverLevel())
                .withParameter(LootContextParams.ORIGIN, player.position())
                .withParameter(LootContextParams.THIS_ENTITY, player)
                .withRandom(RandomSource.create())
                .create(LootContextParamSets.CHEST);
        for (ItemStack stack : table.getRandomItems(context)) Out.line("loot", stack(stack));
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
        Villager villager = EntityType.VILLAGER.create(player.serverLevel());
        villager.setVillagerData(new VillagerData(BuiltInRegistries.VILLAGER_PROFESSION.get(id), villagerLevel));
        villager.setBaby(args.length == 3);
        villager.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), 0F);
        if (!player.serverLevel().addFreshEntity(villager)) throw new IllegalStateException("the villager could not be added");
        Out.line("entity", "villager " + villager.getUUID() + " " + villager.getVillagerData() + (villager.isBaby() ? " baby" : ""));
        for (MerchantOffer offer : villager.getOffers()) {
            Out.line("offer", stack(offer.getCostA()) + " -> " + stack(offer.getResult()) + " uses " + offer.getUses()
                    + "/" + offer.getMaxUses() + " xp " + offer.getXp());
        }
    }

    /** convert UUID: turns that villager into a zombie villager. */
    private static void convert(String[] args) {
        if (args.length != 1) throw new IllegalArgumentException("usage: convert UUID");
        UUID id = UUID.fromString(args[0]);
        ServerLevel level = Host.player().serverLevel();
        if (!(level.getEntity(id) instanceof Villager villager)) throw new IllegalArgumentException("no villager " + id);
        ZombieVillager zombie = villager.createZombieVillager(level);
        // Only the Post conversion event is posted here; NeoForge's own villager-to-zombie
        // conversion first posts LivingConversionEvent.Pre, which can stop the conversion.
        NeoForge.EVENT_BUS.post(new LivingConversionEvent.Post(villager, zombie));
        villager.discard();
        Out.line("entity", "converted " + id + " to zombie_villager " + zombie.getUUID());
    }

    private static String stack(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount();
    }
}
