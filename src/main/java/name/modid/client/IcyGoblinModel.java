/*
 * Builds the goblin's model: createBodyLayer lays out six named cubes on a 64x64 texture, and the
 * constructor fetches the same six names from the baked root part. The two sets of names must
 * match, or getChild fails when the model is built. setupAnim runs each frame and sets only the
 * pitch of the arms and legs from the walk values in the render state.
 */
package name.modid.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

/** A small humanoid, a bit taller than a block: big head, short legs, arms that swing as it walks. */
public class IcyGoblinModel extends EntityModel<LivingEntityRenderState> {

    /**
     * The key that pairs this model's layer definition with its baked root part.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("hardcore-winter", "icy_goblin"), "main");

    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    public IcyGoblinModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
        this.body = root.getChild("body");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    // 22 pixels tall on a 64x64 texture: head 8, body 8, legs 6
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The head box spans y -8 to 0 around a pivot at 10, so it covers 2 to 10 and meets the
        // top of the body.
        root.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                PartPose.offset(0.0F, 10.0F, 0.0F));
        root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(16, 16).addBox(-4.0F, 0.0F, -2.0F, 8.0F, 8.0F, 4.0F),
                PartPose.offset(0.0F, 10.0F, 0.0F));
        // The pivot at x -5 with a box from -2 to 1 places the arm at -7 to -4, flush with the
        // body's side; the pivot at y 11 is the shoulder it swings from.
        root.addOrReplaceChild("right_arm",
                CubeListBuilder.create().texOffs(40, 16).addBox(-2.0F, -1.0F, -1.5F, 3.0F, 8.0F, 3.0F),
                PartPose.offset(-5.0F, 11.0F, 0.0F));
        // Mirror flips the shared arm texture for the left side; the box at -1 to 2 around pivot 5
        // spans 4 to 7.
        root.addOrReplaceChild("left_arm",
                CubeListBuilder.create().texOffs(40, 16).mirror().addBox(-1.0F, -1.0F, -1.5F, 3.0F, 8.0F, 3.0F),
                PartPose.offset(5.0F, 11.0F, 0.0F));
        // Legs hang from y 18 down 6 pixels to 24, the model's ground line.
        root.addOrReplaceChild("right_leg",
                CubeListBuilder.create().texOffs(0, 16).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 6.0F, 4.0F),
                PartPose.offset(-2.0F, 18.0F, 0.0F));
        root.addOrReplaceChild("left_leg",
                CubeListBuilder.create().texOffs(0, 16).mirror().addBox(-2.0F, 0.0F, -2.0F, 4.0F, 6.0F, 4.0F),
                PartPose.offset(2.0F, 18.0F, 0.0F));
        // The size must match the real texture, or the texOffs coordinates map to the wrong
        // pixels.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(LivingEntityRenderState state) {
        super.setupAnim(state);
        // legs swing opposite each other, each arm against its leg
        float pos = state.walkAnimationPos * 0.6662F;
        float speed = state.walkAnimationSpeed;
        // Speed sets the amplitude, so when standing still, with speed 0, every limb rests at 0.
        float swing = (float) Math.cos(pos) * speed;
        // For example, at position 0 and speed 1 the right leg tilts 1.4 rad and the left leg
        // -1.4, while the right arm goes to -1 and the left arm to 1.
        this.rightLeg.xRot = swing * 1.4F;
        this.leftLeg.xRot = -swing * 1.4F;
        this.rightArm.xRot = -swing;
        this.leftArm.xRot = swing;
    }
}
