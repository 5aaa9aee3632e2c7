// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.LivingEntity: an entity with health.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0F, Math.min(getMaxHealth(), health));
    }

    public float getMaxHealth() {
        return 20F;
    }

    public void heal(float amount) {
        setHealth(health + amount);
    }

    public boolean isDeadOrDying() {
        return health <= 0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0F;
    }

    public boolean isBaby() {
        return false;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Health")) health = tag.getFloat("Health");
    }
}
