// Stand-in for Minecraft's DeltaTracker: the partial tick of the frame being drawn.
package net.minecraft.client;

public class DeltaTracker {
    private float partialTick;

    /** Host: how far the frame is between the last tick and the next, 0..1. */
    public void setPartialTick(float partialTick) {
        this.partialTick = Math.max(0F, Math.min(1F, partialTick));
    }

    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return partialTick;
    }
}
