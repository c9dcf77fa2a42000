// Stand-in for Minecraft's SkyRenderer: the sky from the day time.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.SkyRenderState;

public class SkyRenderer {
    public void extractRenderState(ClientLevel level, float partialTick, Camera camera, SkyRenderState state) {
        float light = level.getDaylight(partialTick);
        // a plains sky at noon (0x78A7FF), darkened with the daylight
        state.skyColor = 0xFF000000 | Math.round(0x78 * light) << 16 | Math.round(0xA7 * light) << 8
                | Math.round(0xFF * light);
        float dark = 1F - light;
        state.starBrightness = dark * dark * 0.5F;
        state.rainBrightness = 1F; // no weather in the stand-in world
    }
}
