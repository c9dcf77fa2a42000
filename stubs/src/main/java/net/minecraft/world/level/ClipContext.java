// Stand-in for Minecraft's ClipContext: a ray from one point to another, and what it may stop on.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        // The entity is ignored here; Minecraft takes its collision context from it when testing
        // block shapes.
        this.fluid = fluid;
    }

    public Vec3 getFrom() { return this.from; }
    public Vec3 getTo() { return this.to; }
    public Block block() { return this.block; }
    public Fluid fluid() { return this.fluid; }
    public enum Block { COLLIDER, OUTLINE, VISUAL }

    public enum Fluid {
        /**
         * Minecraft's enum also has SOURCE_ONLY and WATER, so rays that stop only on still or only
         * on water fluid cannot be expressed here.
         */
        NONE, ANY;
        public boolean canPick(FluidState state) { return this == ANY && !state.isEmpty(); }
    }
}
