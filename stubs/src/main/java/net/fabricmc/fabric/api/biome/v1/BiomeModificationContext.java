// Stand-in for Fabric API's BiomeModificationContext: what a modifier may change in the selected biome.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public interface BiomeModificationContext {
    GenerationSettingsContext getGenerationSettings();
    interface GenerationSettingsContext { void addFeature(GenerationStep.Decoration step, ResourceKey<PlacedFeature> placedFeatureKey); }
}
