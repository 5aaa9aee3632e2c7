package br.com.aldelio.roulette.legendary;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The Master Key. Its glint follows the visual flag the server sends. */
public final class MasterKeyItem extends Item {
    public MasterKeyItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return LegendaryVisualSettings.keyGlint;
    }
}
