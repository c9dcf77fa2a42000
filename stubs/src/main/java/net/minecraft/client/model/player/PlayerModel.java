// Stand-in for Minecraft's PlayerModel: the humanoid with outer layers (wide arms only).
package net.minecraft.client.model.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

/**
 * Adds outer layers to the humanoid mesh, the hat grown by 0.5 and the rest by 0.25, and setupAnim
 * shows each layer by its state flag after the parent's pose; this stub ignores the slim argument,
 * while Minecraft's model keeps it.
 */
public class PlayerModel extends HumanoidModel<AvatarRenderState> {
    public PlayerModel(ModelPart root, boolean slim) { super(root); }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE);
        PartDefinition root = mesh.getRoot();
        CubeDeformation outer = new CubeDeformation(0.25F);
        root.getChild("head").addOrReplaceChild("hat", CubeListBuilder.create().texOffs(32, 0)
                .addBox(-4, -8, -4, 8, 8, 8, new CubeDeformation(0.5F)), PartPose.ZERO);
        root.getChild("body").addOrReplaceChild("jacket",
                CubeListBuilder.create().texOffs(16, 32).addBox(-4, 0, -2, 8, 12, 4, outer), PartPose.ZERO);
        root.getChild("right_arm").addOrReplaceChild("right_sleeve",
                CubeListBuilder.create().texOffs(40, 32).addBox(-3, -2, -2, 4, 12, 4, outer), PartPose.ZERO);
        root.getChild("left_arm").addOrReplaceChild("left_sleeve",
                CubeListBuilder.create().texOffs(48, 48).addBox(-1, -2, -2, 4, 12, 4, outer), PartPose.ZERO);
        root.getChild("right_leg").addOrReplaceChild("right_pants",
                CubeListBuilder.create().texOffs(0, 32).addBox(-2, 0, -2, 4, 12, 4, outer), PartPose.ZERO);
        root.getChild("left_leg").addOrReplaceChild("left_pants",
                CubeListBuilder.create().texOffs(0, 48).addBox(-2, 0, -2, 4, 12, 4, outer), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(AvatarRenderState state) {
        super.setupAnim(state);
        head.getChild("hat").visible = state.showHat;
        body.getChild("jacket").visible = state.showJacket;
        leftArm.getChild("left_sleeve").visible = state.showLeftSleeve;
        rightArm.getChild("right_sleeve").visible = state.showRightSleeve;
        leftLeg.getChild("left_pants").visible = state.showLeftPants;
        rightLeg.getChild("right_pants").visible = state.showRightPants;
    }
}
