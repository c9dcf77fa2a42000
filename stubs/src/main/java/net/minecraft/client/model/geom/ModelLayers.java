// Stand-in for Minecraft's ModelLayers: the vanilla layers the mod's renderers bake.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    private ModelLayers() {
    }

    public static final ModelLayerLocation PLAYER =
            new ModelLayerLocation(Identifier.fromNamespaceAndPath("minecraft", "player"), "main");
}
