// Stand-in for Minecraft's Biome: one biome by key, with the placed features of each decoration step.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * This stub stores placed-feature keys per step, while Minecraft keeps holder sets in generation
 * settings.
 */
public final class Biome {
    private final ResourceKey<Biome> key;
    private final Map<GenerationStep.Decoration, List<ResourceKey<PlacedFeature>>> features =
            new EnumMap<>(GenerationStep.Decoration.class);

    public Biome(ResourceKey<Biome> key) { this.key = key; }
    public ResourceKey<Biome> key() { return this.key; }

    public List<ResourceKey<PlacedFeature>> getFeatures(GenerationStep.Decoration step) {
        return Collections.unmodifiableList(this.features.getOrDefault(step, List.of()));
    }

    public void addFeature(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
        this.features.computeIfAbsent(step, s -> new ArrayList<>()).add(feature);
    }
}
