// Stand-in for Fabric API's model layer registry.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class ModelLayerRegistry {
    private static final Map<ModelLayerLocation, TexturedLayerDefinitionProvider> PROVIDERS = new LinkedHashMap<>();

    public static void registerModelLayer(ModelLayerLocation location, TexturedLayerDefinitionProvider provider) {
        PROVIDERS.put(location, provider);
    }

    public static Map<ModelLayerLocation, TexturedLayerDefinitionProvider> providers() {
        return Collections.unmodifiableMap(PROVIDERS);
    }

    public interface TexturedLayerDefinitionProvider {
        LayerDefinition createLayerDefinition();
    }
}
