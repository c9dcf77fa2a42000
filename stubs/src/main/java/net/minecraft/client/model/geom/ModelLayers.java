// Stand-in for Minecraft's ModelLayers.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

/**
 * Holds the player layer only.
 */
public final class ModelLayers {
    public static final ModelLayerLocation PLAYER =
            new ModelLayerLocation(Identifier.fromNamespaceAndPath("minecraft", "player"), "main");
}
