// Stand-in for Minecraft's NodeEvaluator: what a mob's path may go through (doors passed, doors opened).
package net.minecraft.world.level.pathfinder;

public class NodeEvaluator {
    private boolean canPassDoors;
    private boolean canOpenDoors;
    public void setCanPassDoors(boolean canPassDoors) { this.canPassDoors = canPassDoors; }
    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }
}
