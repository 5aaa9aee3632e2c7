// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.Pose: an entity's pose.
package net.minecraft.world.entity;

public enum Pose {
    STANDING,
    FALL_FLYING,
    SLEEPING,
    SWIMMING,
    CROUCHING,
    DYING
}
