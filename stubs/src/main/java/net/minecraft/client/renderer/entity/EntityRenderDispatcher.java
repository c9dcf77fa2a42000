// Stand-in for Minecraft's EntityRenderDispatcher: submits a level's entities.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
    private int builtFrom = -1;

    // the renderers are made again once more providers are registered
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void submitEntities(ClientLevel level, Entity cameraEntity, float partialTick, PoseStack pose,
            SubmitNodeCollector collector) {
        if (builtFrom != EntityRendererRegistry.providers().size()) {
            EntityRendererProvider.Context context = new EntityRendererProvider.Context(EntityModelSet.create());
            EntityRendererRegistry.providers().forEach((type, p) -> renderers.put(type, p.create(context)));
            builtFrom = EntityRendererRegistry.providers().size();
        }
        // Every entity with a registered renderer is submitted except the camera entity. Unlike
        // the game, there is no frustum or distance culling, and the camera entity is not drawn in
        // third-person view.
        for (Entity entity : level.getAllEntities()) {
            EntityRenderer renderer = renderers.get(entity.getType());
            if (renderer == null || entity.getUUID().equals(cameraEntity.getUUID())) continue;
            EntityRenderState state = renderer.createRenderState();
            renderer.extractRenderState(entity, state, partialTick);
            BlockPos at = entity.blockPosition();
            state.lightCoords = LevelRenderer.getLightCoords(level, level.getBlockState(at), at);
            renderer.submit(state, pose, collector);
        }
    }
}
