// Stand-in for Minecraft's BoatRenderState.
package net.minecraft.client.renderer.entity.state;

public class BoatRenderState extends EntityRenderState {}
