// Stand-in for Minecraft's CropBlock: a farmland plant that may grow one age step on a random tick.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends VegetationBlock {
    public static final int MAX_AGE = 7;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public CropBlock(Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(this.getAgeProperty(), 0));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }
    @Override protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) { return state.is(Blocks.FARMLAND); }
    protected IntegerProperty getAgeProperty() { return AGE; }
    public int getMaxAge() { return MAX_AGE; }
    protected int getAge(BlockState state) { return state.getValue(this.getAgeProperty()); }
    public BlockState getStateForAge(int age) { return this.defaultBlockState().setValue(this.getAgeProperty(), age); }
    @Override protected boolean isRandomlyTicking(BlockState state) { return this.getAge(state) < this.getMaxAge(); }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = this.getAge(state);
        // A fixed one-in-three chance per tick here; the game also needs enough light and scales
        // the chance by the nearby farmland and its moisture.
        if (age < this.getMaxAge() && random.nextInt(3) == 0) {
            level.setBlock(pos, this.getStateForAge(age + 1), Block.UPDATE_CLIENTS);
        }
    }
}
