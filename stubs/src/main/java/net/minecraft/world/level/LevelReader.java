// Stand-in for Minecraft's LevelReader: a readable world (what block rules such as canSurvive look at).
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {}
