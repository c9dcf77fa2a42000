// Stand-in for Minecraft's ScheduledTickAccess: passed to shape updates (no scheduled ticks are kept).
package net.minecraft.world.level;

public interface ScheduledTickAccess {}
