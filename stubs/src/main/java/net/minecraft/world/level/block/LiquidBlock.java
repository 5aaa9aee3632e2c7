// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.LiquidBlock: a fluid source block (only water here).
package net.minecraft.world.level.block;

public class LiquidBlock extends Block {
    public LiquidBlock(Properties properties) {
        super(properties);
    }
}
