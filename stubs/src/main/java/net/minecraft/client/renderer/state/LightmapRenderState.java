// Stand-in for Minecraft's LightmapRenderState: one frame's lightmap colours.
package net.minecraft.client.renderer.state;

import org.joml.Vector3fc;

public class LightmapRenderState {
    public boolean needsUpdate;
    public Vector3fc skyLightColor;
    public Vector3fc ambientColor;
    public Vector3fc blockLightTint;
}
