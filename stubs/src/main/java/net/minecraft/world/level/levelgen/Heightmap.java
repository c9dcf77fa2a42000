// Stand-in for Minecraft's Heightmap: which blocks count when finding a column's top.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    private Heightmap() {}

    public enum Types {
        WORLD_SURFACE(state -> !state.isAir()),
        MOTION_BLOCKING(state -> state.blocksMotion() || !state.getFluidState().isEmpty()),
        /**
         * Same predicate as MOTION_BLOCKING; Minecraft's version skips leaves.
         */
        MOTION_BLOCKING_NO_LEAVES(MOTION_BLOCKING.isOpaque); // no leaves here
        private final Predicate<BlockState> isOpaque;
        Types(Predicate<BlockState> isOpaque) { this.isOpaque = isOpaque; }
        public Predicate<BlockState> isOpaque() { return this.isOpaque; }
    }
}
