// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.Items: a few vanilla items, registered under minecraft:<name>.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Items carry only a stack size; vanilla's food data on bread and golden apples and its item
 * rarities are not set.
 */
public final class Items {
    /**
     * AIR is a plain BlockItem here; vanilla uses AirItem.
     */
    public static final Item AIR = block("air", Blocks.AIR);
    public static final Item STONE = block("stone", Blocks.STONE);
    public static final Item GRASS_BLOCK = block("grass_block", Blocks.GRASS_BLOCK);
    public static final Item DIRT = block("dirt", Blocks.DIRT);
    public static final Item COBBLESTONE = block("cobblestone", Blocks.COBBLESTONE);
    public static final Item BEDROCK = block("bedrock", Blocks.BEDROCK);
    public static final Item CHEST = block("chest", Blocks.CHEST);
    public static final Item BARRIER = block("barrier", Blocks.BARRIER);
    public static final Item DIAMOND = item("diamond", 64);
    public static final Item EMERALD = item("emerald", 64);
    public static final Item GOLD_INGOT = item("gold_ingot", 64);
    public static final Item IRON_INGOT = item("iron_ingot", 64);
    public static final Item COAL = item("coal", 64);
    public static final Item STICK = item("stick", 64);
    public static final Item STRING = item("string", 64);
    public static final Item BONE = item("bone", 64);
    public static final Item ROTTEN_FLESH = item("rotten_flesh", 64);
    public static final Item GUNPOWDER = item("gunpowder", 64);
    public static final Item PAPER = item("paper", 64);
    public static final Item BREAD = item("bread", 64);
    public static final Item GOLDEN_APPLE = item("golden_apple", 64);
    public static final Item ENDER_PEARL = item("ender_pearl", 16);
    public static final Item EXPERIENCE_BOTTLE = item("experience_bottle", 64);
    public static final Item NAME_TAG = item("name_tag", 64);
    public static final Item SADDLE = item("saddle", 1);
    public static final Item BUCKET = item("bucket", 16);
    public static final Item ENCHANTED_BOOK = item("enchanted_book", 1);

    private Items() {
    }

    private static Item block(String name, Block block) {
        return register(name, new BlockItem(block, new Item.Properties()));
    }

    private static Item item(String name, int maxStackSize) {
        return register(name, new Item(new Item.Properties().stacksTo(maxStackSize)));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, name, item);
    }
}
