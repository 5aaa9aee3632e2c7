// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.Blocks: a few vanilla blocks, registered in
// BuiltInRegistries.BLOCK under minecraft:<name>.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = register("air", Properties.of().air().replaceable().noCollission());
    public static final Block STONE = register("stone", Properties.of().strength(1.5F, 6F).requiresCorrectToolForDrops());
    public static final Block GRASS_BLOCK = register("grass_block", Properties.of().strength(0.6F));
    public static final Block DIRT = register("dirt", Properties.of().strength(0.5F));
    public static final Block COBBLESTONE = register("cobblestone", Properties.of().strength(2F, 6F).requiresCorrectToolForDrops());
    public static final Block BEDROCK = register("bedrock", Properties.of().strength(-1F, 3600000F));
    public static final Block WATER = register("water", Properties.of().replaceable().noCollission().strength(100F).liquid());
    public static final Block CHEST = register("chest", Properties.of().strength(2.5F).noOcclusion());
    public static final Block BARRIER = register("barrier", Properties.of().strength(-1F, 3600000.8F).noOcclusion());

    private Blocks() {
    }

    /**
     * Every entry is a plain Block, unlike vanilla's AirBlock, LiquidBlock, ChestBlock and
     * BarrierBlock, so water here has no fluid and the chest has no block entity.
     */
    private static Block register(String name, Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, name, new Block(properties));
    }
}
