// Stand-in for Minecraft's TransparentBlock: glass, solid to touch but seen through.
package net.minecraft.world.level.block;

import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;

public class TransparentBlock extends Block {
    public TransparentBlock(Properties properties) { super(properties); }
    @Override protected boolean stopsRay(BlockState state, ClipContext.Block mode) { return mode != ClipContext.Block.VISUAL; }
}
