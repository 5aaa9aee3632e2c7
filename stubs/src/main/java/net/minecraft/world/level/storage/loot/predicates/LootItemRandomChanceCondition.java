// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition:
// passes with the given probability, drawn from the roll's random source.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

public record LootItemRandomChanceCondition(float chance) implements LootItemCondition {
    public static final ResourceLocation ID = ResourceLocation.withDefaultNamespace("random_chance");
    public static final MapCodec<LootItemRandomChanceCondition> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.fieldOf("chance").forGetter(LootItemRandomChanceCondition::chance))
            .apply(instance, LootItemRandomChanceCondition::new));

    @Override
    public boolean test(LootContext context) {
        return context.getRandom().nextFloat() < chance;
    }

    @Override
    public ResourceLocation getType() {
        return ID;
    }
}
