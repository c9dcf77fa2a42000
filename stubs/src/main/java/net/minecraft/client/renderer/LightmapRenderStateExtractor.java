// Stand-in for Minecraft's LightmapRenderStateExtractor: colours from daylight, once a tick.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.LightmapRenderState;
import org.joml.Vector3f;

/**
 * Fills the state only on the first extract after construction or after each tick while a level is
 * loaded, blending night sky into day sky by the daylight.
 */
public class LightmapRenderStateExtractor {
    private static final Vector3f NIGHT_SKY = new Vector3f(0.05F, 0.05F, 0.12F);
    private static final Vector3f DAY_SKY = new Vector3f(1F, 1F, 1F);
    private static final Vector3f AMBIENT = new Vector3f(0.04F, 0.04F, 0.04F);
    private static final Vector3f BLOCK_LIGHT = new Vector3f(1F, 0.92F, 0.8F);

    private final Minecraft minecraft;
    private boolean updateLightmap = true;

    public LightmapRenderStateExtractor(Minecraft minecraft) { this.minecraft = minecraft; }

    public void tick() { updateLightmap = true; }

    public void extract(LightmapRenderState state, float partialTick) {
        state.needsUpdate = updateLightmap && minecraft.level != null;
        if (!state.needsUpdate) return;
        updateLightmap = false;
        float light = minecraft.level.getDaylight(partialTick);
        state.skyLightColor = new Vector3f(NIGHT_SKY).lerp(DAY_SKY, light);
        state.ambientColor = new Vector3f(AMBIENT);
        state.blockLightTint = new Vector3f(BLOCK_LIGHT);
    }
}
