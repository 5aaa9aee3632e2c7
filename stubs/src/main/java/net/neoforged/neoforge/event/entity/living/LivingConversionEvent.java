// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.LivingConversionEvent: posted when a living
// entity turns into another (a villager into a zombie villager). Post comes after the new entity exists.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public abstract class LivingConversionEvent extends LivingEvent {
    protected LivingConversionEvent(LivingEntity entity) {
        super(entity);
    }

    public static class Post extends LivingConversionEvent {
        private final LivingEntity outcome;

        public Post(LivingEntity entity, LivingEntity outcome) {
            super(entity);
            this.outcome = outcome;
        }

        /** The entity the original turned into. */
        public LivingEntity getOutcome() {
            return outcome;
        }
    }
}
