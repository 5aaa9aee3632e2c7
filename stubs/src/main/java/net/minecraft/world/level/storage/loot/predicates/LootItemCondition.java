// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.loot.predicates.LootItemCondition: a test
// on a loot roll, read from {"condition": "<type id>", ...fields}. Types: those registered with register
// ("minecraft:random_chance" is built in).
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    Map<ResourceLocation, MapCodec<? extends LootItemCondition>> TYPES = Types.TYPES;
    Codec<LootItemCondition> DIRECT_CODEC = ResourceLocation.CODEC.partialDispatch("condition",
            condition -> DataResult.success(condition.getType()),
            type -> {
                MapCodec<? extends LootItemCondition> codec = Types.TYPES.get(type);
                return codec != null ? DataResult.success(codec) : DataResult.error(() -> "Unknown loot condition type " + type);
            });
    Codec<LootItemCondition> CODEC = DIRECT_CODEC;

    /** The id this condition's type is registered under. */
    ResourceLocation getType();

    static void register(ResourceLocation id, MapCodec<? extends LootItemCondition> codec) {
        Types.TYPES.put(id, codec);
    }

    /** Holder of the type table (interfaces cannot have private static fields). */
    final class Types {
        static final Map<ResourceLocation, MapCodec<? extends LootItemCondition>> TYPES = new ConcurrentHashMap<>();

        static {
            TYPES.put(LootItemRandomChanceCondition.ID, LootItemRandomChanceCondition.CODEC);
        }

        private Types() {
        }
    }
}
