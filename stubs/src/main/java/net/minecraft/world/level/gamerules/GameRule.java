// Stand-in for Minecraft's GameRule: a named rule with its value type and default.
package net.minecraft.world.level.gamerules;

public record GameRule<T>(String id, T defaultValue) {}
