// Stand-in for Minecraft's SkyRenderState: one frame's sky colour, stars and rain.
package net.minecraft.client.renderer.state.level;

public class SkyRenderState {
    public int skyColor;
    public float starBrightness;
    public float rainBrightness;
}
