/*
 * Declares the deferred registrations for the master chest block, its block item and block entity,
 * the master key item and nine named sounds. The master key and the chest item go into
 * RouletteMod.ITEMS, which register does not attach. register attaches the block, block-entity and
 * sound registers and the worldgen registrations to the mod bus. Holders resolve only after the
 * bus fires registry events, so calling get() on any of them before then fails.
 */
package br.com.aldelio.roulette.legendary;

import br.com.aldelio.roulette.RouletteMod;
import br.com.aldelio.roulette.legendary.worldgen.MasterChestWorldgen;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Blocos, itens, blockentity e sons do sistema Mestre. */
public final class LegendaryRegistry {
    private LegendaryRegistry() {
    }

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(RouletteMod.ID);
    public static final DeferredRegister<BlockEntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, RouletteMod.ID);
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, RouletteMod.ID);
    public static final DeferredItem<MasterKeyItem> MASTER_KEY = RouletteMod.ITEMS.register("master_key",
            () -> new MasterKeyItem(new Item.Properties().stacksTo(64).rarity(Rarity.EPIC)));
    /**
     * The block has hardness 8 and blast resistance 3,600,000, gives light level 7 in every state,
     * and sets no occlusion.
     */
    public static final DeferredBlock<MasterChestBlock> MASTER_CHEST = BLOCKS.register("master_chest",
            () -> new MasterChestBlock(BlockBehaviour.Properties.of()
                    .strength(8F, 3_600_000F).noOcclusion().lightLevel(state -> 7)));
    /**
     * The supplier delays MASTER_CHEST.get() until item registration runs, when the block is
     * already bound; the block entity below relies on the same delay.
     */
    public static final DeferredItem<BlockItem> CHEST_ITEM = RouletteMod.ITEMS.register("master_chest",
            () -> new BlockItem(MASTER_CHEST.get(), new Item.Properties().rarity(Rarity.EPIC)));
    public static final DeferredHolder<BlockEntityType<?>,
            BlockEntityType<MasterChestBlockEntity>> CHEST_ENTITY =
            ENTITIES.register("master_chest", () -> BlockEntityType.Builder
                    .of(MasterChestBlockEntity::new, MASTER_CHEST.get()).build(null));
    /**
     * Insertion-ordered map from short effect name to its sound holder, filled once by the static
     * block.
     */
    public static final Map<String, DeferredHolder<SoundEvent, SoundEvent>> EFFECTS = new LinkedHashMap<>();

    static {
        for (String effect : List.of("idle", "activate", "levitate", "charge", "open", "roulette", "slow",
                "win", "vanish")) {
            // Each effect is registered under the mod namespace as master_chest.<effect>, so win
            // becomes master_chest.win.
            EFFECTS.put(effect, SOUNDS.register("master_chest." + effect,
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(
                            RouletteMod.ID, "master_chest." + effect))));
        }
    }

    /**
     * An unknown name makes EFFECTS.get return null, so this throws NullPointerException; call it
     * only after sound registration.
     */
    public static SoundEvent sound(String name) {
        return EFFECTS.get(name).get();
    }

    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ENTITIES.register(bus);
        SOUNDS.register(bus);
        MasterChestWorldgen.register(bus);
    }
}
