// Stand-in for Fabric API's BiomeModifications: registered biome changes, applied by the host to each biome.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;

public final class BiomeModifications {
    private static final List<BiomeModification> MODIFICATIONS = new ArrayList<>();
    private BiomeModifications() {}

    public static BiomeModification create(Identifier id) {
        BiomeModification modification = new BiomeModification(id);
        MODIFICATIONS.add(modification);
        return modification;
    }

    // Host: runs every modifier whose selector takes this biome.
    public static void applyTo(Biome biome) {
        // Selectors see only the biome key and modifiers may only add features here, while Fabric
        // API's contexts offer far more, such as removal.
        BiomeSelectionContext selection = biome::key;
        BiomeModificationContext.GenerationSettingsContext generation = biome::addFeature;
        BiomeModificationContext context = () -> generation;
        for (ModificationPhase phase : ModificationPhase.values()) {
            for (BiomeModification modification : new ArrayList<>(MODIFICATIONS)) {
                for (BiomeModification.Modifier m : modification.modifiers) {
                    if (m.phase() == phase && m.selector().test(selection)) {
                        m.modifier().accept(context);
                    }
                }
            }
        }
    }
}
