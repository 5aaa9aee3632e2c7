// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.Blocks: a few vanilla blocks, registered in
// BuiltInRegistries.BLOCK under minecraft:<name>.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    public static final Block AIR = register("air", new AirBlock(Properties.of().air().replaceable().noCollission().noLootTable()));
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6F).requiresCorrectToolForDrops()));
    public static final Block GRANITE = register("granite", new Block(Properties.of().strength(1.5F, 6F).requiresCorrectToolForDrops()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().mapColor(MapColor.GRASS).strength(0.6F).sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().strength(2F, 6F).requiresCorrectToolForDrops()));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2F, 3F).sound(SoundType.WOOD)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1F, 3600000F).noLootTable()));
    public static final Block WATER = register("water", new LiquidBlock(Properties.of().mapColor(MapColor.WATER).replaceable().noCollission().strength(100F).liquid().noLootTable()));
    public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5F)));
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3F).noOcclusion().sound(SoundType.GLASS)));
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().replaceable().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block CHEST = register("chest", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2.5F).noOcclusion().sound(SoundType.WOOD)));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(Properties.of().mapColor(MapColor.GOLD).strength(3F, 6F).requiresCorrectToolForDrops()));
    public static final Block DIAMOND_BLOCK = register("diamond_block", new Block(Properties.of().mapColor(MapColor.DIAMOND).strength(5F, 6F).requiresCorrectToolForDrops()));
    public static final Block BARRIER = register("barrier", new Block(Properties.of().strength(-1F, 3600000.8F).noLootTable().noOcclusion()));
    public static final Block GLOWSTONE = register("glowstone", new Block(Properties.of().strength(0.3F).lightLevel(state -> 15)));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}
