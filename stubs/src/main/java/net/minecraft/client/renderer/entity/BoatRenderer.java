// Stand-in for Minecraft's BoatRenderer: textured "textures/entity/<layer path>.png".
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.object.boat.BoatModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.vehicle.boat.Boat;

public class BoatRenderer extends EntityRenderer<Boat, BoatRenderState> {
    private final BoatModel model;
    private final Identifier texture;

    public BoatRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer) {
        super(context);
        this.model = new BoatModel(context.bakeLayer(layer));
        Identifier id = layer.model();
        this.texture = Identifier.fromNamespaceAndPath(id.getNamespace(), "textures/entity/" + id.getPath() + ".png");
    }

    @Override
    public BoatRenderState createRenderState() { return new BoatRenderState(); }

    @Override
    public void submit(BoatRenderState state, PoseStack pose, SubmitNodeCollector collector) {
        pose.pushPose();
        // Moves to absolute world coordinates, where the game draws relative to the camera. It
        // also leaves out the game's yaw turn, hurt wobble and model flip.
        pose.translate((float) state.x, (float) state.y + 0.375F, (float) state.z);
        model.setupAnim(state);
        collector.submitModel(model, state, texture, state.lightCoords, pose);
        pose.popPose();
    }
}
