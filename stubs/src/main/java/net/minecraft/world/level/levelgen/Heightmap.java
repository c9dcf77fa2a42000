// Stand-in for Minecraft's Heightmap: which blocks count when finding a column's top.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        // Any block that is not air.
        WORLD_SURFACE(state -> !state.isAir()),
        // Blocks that stop movement, or hold a fluid.
        MOTION_BLOCKING(state -> state.blocksMotion() || !state.getFluidState().isEmpty()),
        // As MOTION_BLOCKING (the stand-in has no leaves).
        MOTION_BLOCKING_NO_LEAVES(state -> state.blocksMotion() || !state.getFluidState().isEmpty());

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        public Predicate<BlockState> isOpaque() {
            return this.isOpaque;
        }
    }
}
