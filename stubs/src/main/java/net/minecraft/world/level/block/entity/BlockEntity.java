// Stand-in for Minecraft's BlockEntity: extra data at one block position (see ChestBlockEntity).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    public BlockEntity(BlockPos pos, BlockState state) {}
}
