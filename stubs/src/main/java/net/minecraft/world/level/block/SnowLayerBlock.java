// Stand-in for Minecraft's SnowLayerBlock: 1 to 8 LAYERS of snow; eight make a full block.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SnowLayerBlock extends Block {
    public static final IntegerProperty LAYERS = BlockStateProperties.LAYERS;
    /**
     * No default state is registered here; the game's snow layer defaults to LAYERS 1.
     */
    public SnowLayerBlock(Properties properties) { super(properties); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(LAYERS); }

    @Override
    protected boolean hasFullFace(BlockState state, Direction face) {
        return face == Direction.DOWN || state.getValue(LAYERS) == 8;
    }
}
