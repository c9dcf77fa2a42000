// Stand-in for Minecraft's PlayerModel: the humanoid model with the player's outer layers.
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

public class PlayerModel extends HumanoidModel<AvatarRenderState> {
    public final boolean slim;
    public final ModelPart hat;
    public final ModelPart jacket;
    public final ModelPart leftSleeve;
    public final ModelPart rightSleeve;
    public final ModelPart leftPants;
    public final ModelPart rightPants;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.slim = slim;
        hat = head.getChild("hat");
        jacket = body.getChild("jacket");
        leftSleeve = leftArm.getChild("left_sleeve");
        rightSleeve = rightArm.getChild("right_sleeve");
        leftPants = leftLeg.getChild("left_pants");
        rightPants = rightLeg.getChild("right_pants");
    }

    /** The player mesh: the humanoid plus an outer layer on each part (slim arms are 3 wide). */
    public static LayerDefinition createBodyLayer(boolean slim) {
        CubeDeformation outer = new CubeDeformation(0.25F);
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE);
        PartDefinition root = mesh.getRoot();
        int armWidth = slim ? 3 : 4;
        PartDefinition head = root.getChild("head");
        head.addOrReplaceChild("hat",
                CubeListBuilder.create().texOffs(32, 0).addBox(-4, -8, -4, 8, 8, 8, new CubeDeformation(0.5F)),
                PartPose.ZERO);
        root.getChild("body").addOrReplaceChild("jacket",
                CubeListBuilder.create().texOffs(16, 32).addBox(-4, 0, -2, 8, 12, 4, outer), PartPose.ZERO);
        PartDefinition rightArm = root.addOrReplaceChild("right_arm",
                CubeListBuilder.create().texOffs(40, 16).addBox(-armWidth + 1, -2, -2, armWidth, 12, 4),
                PartPose.offset(-5, 2, 0));
        rightArm.addOrReplaceChild("right_sleeve",
                CubeListBuilder.create().texOffs(40, 32).addBox(-armWidth + 1, -2, -2, armWidth, 12, 4, outer),
                PartPose.ZERO);
        PartDefinition leftArm = root.addOrReplaceChild("left_arm",
                CubeListBuilder.create().texOffs(32, 48).addBox(-1, -2, -2, armWidth, 12, 4),
                PartPose.offset(5, 2, 0));
        leftArm.addOrReplaceChild("left_sleeve",
                CubeListBuilder.create().texOffs(48, 48).addBox(-1, -2, -2, armWidth, 12, 4, outer),
                PartPose.ZERO);
        root.getChild("right_leg").addOrReplaceChild("right_pants",
                CubeListBuilder.create().texOffs(0, 32).addBox(-2, 0, -2, 4, 12, 4, outer), PartPose.ZERO);
        root.getChild("left_leg").addOrReplaceChild("left_pants",
                CubeListBuilder.create().texOffs(0, 48).addBox(-2, 0, -2, 4, 12, 4, outer), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(AvatarRenderState state) {
        super.setupAnim(state);
        hat.visible = state.showHat;
        jacket.visible = state.showJacket;
        leftSleeve.visible = state.showLeftSleeve;
        rightSleeve.visible = state.showRightSleeve;
        leftPants.visible = state.showLeftPants;
        rightPants.visible = state.showRightPants;
    }
}
