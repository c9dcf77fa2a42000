// Stand-in for Minecraft's EntityRenderDispatcher: creates each registered entity type's renderer from
// its provider (baking model layers) and submits the entities of a level for one frame.
package net.minecraft.client.renderer.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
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
    private Map<EntityType<?>, EntityRenderer<?, ?>> renderers = Map.of();
    private int builtFrom = -1;

    /** Creates the renderers from the registered providers (again if more were registered since). */
    public void reload() {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(EntityModelSet.create());
        Map<EntityType<?>, EntityRenderer<?, ?>> made = new LinkedHashMap<>();
        EntityRendererRegistry.providers().forEach((type, provider) -> made.put(type, provider.create(context)));
        renderers = made;
        builtFrom = EntityRendererRegistry.providers().size();
    }

    public Map<EntityType<?>, EntityRenderer<?, ?>> renderers() {
        if (builtFrom != EntityRendererRegistry.providers().size()) {
            reload();
        }
        return Collections.unmodifiableMap(renderers);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        return (EntityRenderer<? super T, ?>) renderers().get(entity.getType());
    }

    /** Extracts and submits every entity of the level that has a renderer, except the camera's own. */
    public void submitEntities(ClientLevel level, Entity cameraEntity, float partialTick, PoseStack pose,
            SubmitNodeCollector collector) {
        for (Entity entity : level.getAllEntities()) {
            if (entity == cameraEntity || entity.getUUID().equals(cameraEntity.getUUID())) {
                continue;
            }
            submit(entity, level, partialTick, pose, collector);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void submit(Entity entity, ClientLevel level, float partialTick, PoseStack pose,
            SubmitNodeCollector collector) {
        EntityRenderer renderer = getRenderer(entity);
        if (renderer == null) {
            return;
        }
        EntityRenderState state = renderer.createRenderState(entity, partialTick);
        BlockPos at = entity.blockPosition();
        state.lightCoords = LevelRenderer.getLightCoords(level, level.getBlockState(at), at);
        renderer.submit(state, pose, collector);
    }
}
