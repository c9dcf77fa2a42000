// Stand-in for Minecraft's BoatRenderState: a boat's render state for one frame.
package net.minecraft.client.renderer.entity.state;

public class BoatRenderState extends EntityRenderState {
}
