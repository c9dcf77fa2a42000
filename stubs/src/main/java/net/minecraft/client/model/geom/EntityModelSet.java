// Stand-in for Minecraft's EntityModelSet: vanilla and registered layers, baked on request.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.player.PlayerModel;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots;

    public EntityModelSet(Map<ModelLayerLocation, LayerDefinition> roots) { this.roots = Map.copyOf(roots); }

    /**
     * Holds only the player layer and the registered layers, unlike Minecraft, which includes
     * every vanilla entity layer.
     */
    public static EntityModelSet create() {
        Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>();
        roots.put(ModelLayers.PLAYER, PlayerModel.createBodyLayer());
        ModelLayerRegistry.providers().forEach((location, provider) ->
                roots.put(location, provider.createLayerDefinition()));
        return new EntityModelSet(roots);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
        return definition.bakeRoot();
    }
}
