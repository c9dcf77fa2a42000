// Stand-in for Minecraft's EntitySpawnReason: why an entity is being created.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL,
    COMMAND,
    MOB_SUMMONED,
    SPAWN_ITEM_USE
}
