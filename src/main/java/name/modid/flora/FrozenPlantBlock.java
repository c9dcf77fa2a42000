/*
 * Defines a small plant block that may stand on solid ground or on snow.
 */
package name.modid.flora;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class FrozenPlantBlock extends VegetationBlock {
    /**
     * Rebuilds the plant from its properties alone, as there is no other data to save.
     */
    public static final MapCodec<FrozenPlantBlock> CODEC = simpleCodec(FrozenPlantBlock::new);

    public FrozenPlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends VegetationBlock> codec() {
        return CODEC;
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return state.isFaceSturdy(level, pos, Direction.UP)
                || state.is(Blocks.SNOW)
                || state.is(Blocks.POWDER_SNOW);
    }
}
