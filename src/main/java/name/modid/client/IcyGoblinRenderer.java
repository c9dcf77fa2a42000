/*
 * Draws the icy goblin with an IcyGoblinModel baked from its registered layer, a 0.5 shadow radius
 * and one fixed texture, using the plain living-entity render state.
 */
package name.modid.client;

import name.modid.IcyGoblinEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class IcyGoblinRenderer extends MobRenderer<IcyGoblinEntity, LivingEntityRenderState, IcyGoblinModel> {

    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "hardcore-winter", "textures/entity/icy_goblin.png");

    public IcyGoblinRenderer(EntityRendererProvider.Context ctx) {
        // Baking fails unless IcyGoblinModel.LAYER was registered beforehand.
        super(ctx, new IcyGoblinModel(ctx.bakeLayer(IcyGoblinModel.LAYER)), 0.5f);
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return TEXTURE;
    }
}
