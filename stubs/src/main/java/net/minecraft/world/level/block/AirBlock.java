// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.AirBlock: empty space.
package net.minecraft.world.level.block;

public class AirBlock extends Block {
    public AirBlock(Properties properties) {
        super(properties);
    }
}
