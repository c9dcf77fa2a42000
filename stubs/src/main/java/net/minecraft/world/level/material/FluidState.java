// Stand-in for Minecraft's FluidState: the fluid in a block (empty for most).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(Fluids.EMPTY), WATER = new FluidState(Fluids.WATER);
    public static final FluidState LAVA = new FluidState(Fluids.LAVA);
    private final Fluid type;
    private FluidState(Fluid type) { this.type = type; }
    public Fluid getType() { return this.type; }
    public boolean isEmpty() { return this.type == Fluids.EMPTY; }
    public boolean is(TagKey<Fluid> tag) { return tag.contains(this.type); }
}
