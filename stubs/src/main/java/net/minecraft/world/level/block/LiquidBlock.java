// Stand-in for Minecraft's LiquidBlock: a block of water or lava.
package net.minecraft.world.level.block;

import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final FluidState fluid;
    /**
     * No LEVEL property here, unlike the game's LiquidBlock.
     */
    public LiquidBlock(FluidState fluid, Properties properties) { super(properties); this.fluid = fluid; }
    @Override protected FluidState getFluidState(BlockState state) { return this.fluid; }
    @Override protected boolean stopsRay(BlockState state, ClipContext.Block mode) { return false; }
}
