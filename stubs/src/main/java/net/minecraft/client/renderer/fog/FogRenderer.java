// Stand-in for Minecraft's FogRenderer: computes one frame's fog from the render distance and the
// level's daylight (clear air, no water or lava fog).
package net.minecraft.client.renderer.fog;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;

public class FogRenderer {
    /** Cloud range, in chunks, at the default setting. */
    private static final int CLOUD_RANGE_CHUNKS = 128;
    /** Fog colour in full daylight. */
    private static final float DAY_R = 0.75F;
    private static final float DAY_G = 0.85F;
    private static final float DAY_B = 1.0F;

    public FogData setupFog(Camera camera, int renderDistance, DeltaTracker deltaTracker, float darkenWorldAmount,
            ClientLevel level) {
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        FogData data = new FogData();
        float end = renderDistance * 16F;
        // the fog closes over the last tenth of the view, between 4 and 64 blocks
        float start = Math.max(0F, end - Math.max(4F, Math.min(64F, end / 10F)));
        data.renderDistanceStart = start;
        data.renderDistanceEnd = end;
        data.environmentalStart = start;
        data.environmentalEnd = end;
        data.skyEnd = end;
        data.cloudEnd = CLOUD_RANGE_CHUNKS * 16F;
        float light = level.getDaylight(partialTick) * (1F - darkenWorldAmount);
        data.color.set(DAY_R * light, DAY_G * light, DAY_B * light, 1F);
        return data;
    }
}
