// Stand-in for Minecraft's DeltaTracker: frames fall on ticks, so the partial tick is 0.
package net.minecraft.client;

public class DeltaTracker {
    public float getGameTimeDeltaPartialTick(boolean runsNormally) { return 0F; }
}
