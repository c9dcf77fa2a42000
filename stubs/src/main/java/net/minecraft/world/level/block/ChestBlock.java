// Stand-in for Minecraft's ChestBlock: a chest, holding a ChestBlockEntity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * No state properties here; Minecraft chests have facing, type and waterlogged.
 */
public class ChestBlock extends Block implements EntityBlock {
    public ChestBlock(Properties properties) { super(properties); }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
    @Override protected boolean hasFullFace(BlockState state, Direction face) { return false; }
}
