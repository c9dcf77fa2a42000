// Stand-in for Minecraft's SkyRenderer: fills the sky render state from the level's day time.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.SkyRenderState;

public class SkyRenderer {
    /** Sky colour at noon (a plains sky), red, green, blue. */
    private static final int DAY_R = 0x78;
    private static final int DAY_G = 0xA7;
    private static final int DAY_B = 0xFF;

    public void extractRenderState(ClientLevel level, float partialTick, Camera camera, SkyRenderState state) {
        float light = level.getDaylight(partialTick);
        int r = Math.round(DAY_R * light);
        int g = Math.round(DAY_G * light);
        int b = Math.round(DAY_B * light);
        state.skyColor = 0xFF000000 | r << 16 | g << 8 | b;
        // stars show as the daylight goes, at most half bright
        float dark = 1F - light;
        state.starBrightness = dark * dark * 0.5F;
        state.rainBrightness = 1F; // the stand-in world has no weather, so no rain dims it
    }
}
