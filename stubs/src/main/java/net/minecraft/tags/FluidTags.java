// Stand-in for Minecraft's FluidTags: water and lava.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidTags {
    /**
     * Vanilla's water and lava tags also list the flowing fluids; here only Fluids.WATER and
     * Fluids.LAVA are bound.
     */
    public static final TagKey<Fluid> WATER =
            TagKey.create(Registries.FLUID, Identifier.withDefaultNamespace("water")).bind(Fluids.WATER);
    public static final TagKey<Fluid> LAVA =
            TagKey.create(Registries.FLUID, Identifier.withDefaultNamespace("lava")).bind(Fluids.LAVA);

    private FluidTags() {}
}
