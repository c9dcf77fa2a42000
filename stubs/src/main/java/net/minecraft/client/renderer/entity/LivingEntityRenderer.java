// Stand-in for Minecraft's LivingEntityRenderer: poses the model and submits it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState,
        M extends EntityModel<? super S>> extends EntityRenderer<T, S> {
    protected M model;

    /**
     * shadowRadius is ignored here, while Minecraft uses it for the entity's shadow.
     */
    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    public abstract Identifier getTextureLocation(S state);

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Raw values here, unlike Minecraft, which interpolates by partialTick and wraps the head
        // yaw to -180..180.
        state.yRot = entity.getYHeadRot() - entity.yBodyRot;
        state.xRot = entity.getXRot();
        state.walkAnimationPos = entity.walkAnimation.position(partialTick);
        state.walkAnimationSpeed = entity.walkAnimation.speed(partialTick);
    }

    @Override
    public void submit(S state, PoseStack pose, SubmitNodeCollector collector) {
        if (state.isInvisible) return;
        pose.pushPose();
        pose.translate((float) state.x, (float) state.y, (float) state.z);
        model.setupAnim(state);
        collector.submitModel(model, state, getTextureLocation(state), state.lightCoords, pose);
        pose.popPose();
    }
}
