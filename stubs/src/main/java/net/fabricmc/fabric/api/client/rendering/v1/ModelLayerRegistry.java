// Stand-in for Fabric API's model layer registry: keeps each layer's definition provider; the
// client's EntityModelSet bakes model parts from them.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class ModelLayerRegistry {
    private ModelLayerRegistry() {
    }

    private static final Map<ModelLayerLocation, TexturedLayerDefinitionProvider> PROVIDERS = new LinkedHashMap<>();

    public static void registerModelLayer(ModelLayerLocation location, TexturedLayerDefinitionProvider provider) {
        PROVIDERS.put(location, provider);
    }

    /** Host: the layers registered so far. */
    public static Map<ModelLayerLocation, TexturedLayerDefinitionProvider> providers() {
        return Collections.unmodifiableMap(PROVIDERS);
    }

    @FunctionalInterface
    public interface TexturedLayerDefinitionProvider {
        LayerDefinition createLayerDefinition();
    }
}
