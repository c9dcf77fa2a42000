/*
 * Registers one Fabric biome modification that, during the additions phase, adds four placed
 * features from the hardcore-winter namespace to the underground decoration step of four cave
 * biomes. The biome keys and feature keys are built from plain path strings by the key and feature
 * helpers. The modification exists only once register has been called.
 */
package name.modid;

import net.fabricmc.fabric.api.biome.v1.BiomeModificationContext;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.biome.v1.ModificationPhase;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Subzero life in the underground: adds the mod's frost-touched flora features to the underground
 * decoration step of the deep dark, lush, dripstone and sulfur caves.
 */
public final class CaveBiomes {
    /**
     * Only static members; never instantiated.
     */
    private CaveBiomes() {
    }

    /**
     * Each entry is a minecraft-namespace biome key, and the selector below matches exactly these
     * four.
     */
    private static final ResourceKey<Biome>[] CAVES = new ResourceKey[] {
            key("deep_dark"), key("lush_caves"), key("dripstone_caves"), key("sulfur_caves")
    };

    /** Frost-touched underground flora placed features of this mod. */
    private static final String[] UNDERGROUND = {
            "frost_lichen", "icicles", "icicle_cluster", "ice_crystals"
    };

    public static void register() {
        BiomeModifications.create(Identifier.fromNamespaceAndPath("hardcore-winter", "cave_flora"))
                .add(ModificationPhase.ADDITIONS, BiomeSelectors.includeByKey(CAVES),
                        ctx -> {
                            // Runs for each selected biome; the loop adds features in array order,
                            // so frost_lichen is added to the step first.
                            BiomeModificationContext.GenerationSettingsContext gen = ctx.getGenerationSettings();
                            for (String name : UNDERGROUND) {
                                gen.addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, feature(name));
                            }
                        });
    }

    private static ResourceKey<Biome> key(String path) {
        return ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("minecraft", path));
    }

    /**
     * The path "icicles" becomes the key hardcore-winter:icicles in the placed-feature registry.
     */
    private static ResourceKey<PlacedFeature> feature(String path) {
        return ResourceKey.create(Registries.PLACED_FEATURE, Identifier.fromNamespaceAndPath("hardcore-winter", path));
    }
}
