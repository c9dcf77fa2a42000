// Stand-in for Minecraft's BoatModel: the hull only.
package net.minecraft.client.model.object.boat;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.BoatRenderState;

/**
 * Builds five hull planks on a 128 by 64 texture, each box placed by its part's offset and turned
 * about x or y, except the left side, which only moves.
 */
public class BoatModel extends EntityModel<BoatRenderState> {
    public BoatModel(ModelPart root) { super(root); }

    public static LayerDefinition createBoatModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("bottom", CubeListBuilder.create().texOffs(0, 0).addBox(-14, -9, -3, 28, 16, 3),
                PartPose.offsetAndRotation(0, 3, 1, (float) (Math.PI / 2), 0, 0));
        root.addOrReplaceChild("back", CubeListBuilder.create().texOffs(0, 19).addBox(-13, -7, -1, 18, 6, 2),
                PartPose.offsetAndRotation(-15, 4, 4, 0, (float) (Math.PI * 1.5), 0));
        root.addOrReplaceChild("front", CubeListBuilder.create().texOffs(0, 27).addBox(-8, -7, -1, 16, 6, 2),
                PartPose.offsetAndRotation(15, 4, 0, 0, (float) (Math.PI / 2), 0));
        root.addOrReplaceChild("right", CubeListBuilder.create().texOffs(0, 35).addBox(-14, -7, -1, 28, 6, 2),
                PartPose.offsetAndRotation(0, 4, -9, 0, (float) Math.PI, 0));
        root.addOrReplaceChild("left", CubeListBuilder.create().texOffs(0, 43).addBox(-14, -7, -1, 28, 6, 2),
                PartPose.offset(0, 4, 9));
        return LayerDefinition.create(mesh, 128, 64);
    }
}
