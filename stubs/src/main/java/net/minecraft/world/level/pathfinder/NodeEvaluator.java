// Stand-in for Minecraft's NodeEvaluator: what a mob's path may go through.
package net.minecraft.world.level.pathfinder;

public class NodeEvaluator {
    // Nothing reads these: the stand-in's navigation walks straight to its target.
    public void setCanPassDoors(boolean canPassDoors) {}
    public void setCanOpenDoors(boolean canOpenDoors) {}
}
