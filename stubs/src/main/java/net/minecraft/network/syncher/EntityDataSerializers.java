// Stand-in for Minecraft 1.21.1's net.minecraft.network.syncher.EntityDataSerializers: the value kinds (identity only).
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() { };

    private EntityDataSerializers() {
    }
}
