// Stand-in for Minecraft's FogRenderer: fog from render distance and daylight.
package net.minecraft.client.renderer.fog;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;

public class FogRenderer {
    public FogData setupFog(Camera camera, int renderDistance, DeltaTracker deltaTracker, float darkenWorldAmount,
            ClientLevel level) {
        FogData data = new FogData();
        float end = renderDistance * 16F;
        // the fog closes over the last tenth of the view, 4 to 64 blocks
        float start = Math.max(0F, end - Math.max(4F, Math.min(64F, end / 10F)));
        data.renderDistanceStart = start;
        data.renderDistanceEnd = end;
        data.environmentalStart = start;
        data.environmentalEnd = end;
        data.skyEnd = end;
        data.cloudEnd = 128 * 16F;
        float light = level.getDaylight(deltaTracker.getGameTimeDeltaPartialTick(false)) * (1F - darkenWorldAmount);
        data.color.set(0.75F * light, 0.85F * light, light, 1F);
        return data;
    }
}
