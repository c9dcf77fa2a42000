// Stand-in for Minecraft's EntityDataSerializers: the value kinds the mod's entities synch.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<String> STRING = new EntityDataSerializer<>("string");

    private EntityDataSerializers() {}
}
