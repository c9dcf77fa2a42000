// Stand-in for Fabric API's BiomeModification: a named set of (phase, selector, modifier) changes.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

public class BiomeModification {
    final List<Modifier> modifiers = new ArrayList<>();
    /**
     * The id is dropped in this stub; Fabric API keeps it.
     */
    BiomeModification(Identifier id) {}

    public BiomeModification add(ModificationPhase phase, Predicate<BiomeSelectionContext> selector,
                                 Consumer<BiomeModificationContext> modifier) {
        this.modifiers.add(new Modifier(phase, selector, modifier));
        return this;
    }

    record Modifier(ModificationPhase phase, Predicate<BiomeSelectionContext> selector,
                    Consumer<BiomeModificationContext> modifier) {}
}
