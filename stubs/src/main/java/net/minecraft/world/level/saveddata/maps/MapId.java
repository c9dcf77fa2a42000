// Stand-in for Minecraft's MapId: the number of one map's data.
package net.minecraft.world.level.saveddata.maps;

public record MapId(int id) {}
