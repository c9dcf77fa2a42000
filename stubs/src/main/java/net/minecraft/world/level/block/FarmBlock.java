// Stand-in for Minecraft's FarmBlock: farmland, a little lower than a full block.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class FarmBlock extends Block {
    public FarmBlock(Properties properties) { super(properties); }
    @Override protected boolean hasFullFace(BlockState state, Direction face) { return face == Direction.DOWN; }
}
