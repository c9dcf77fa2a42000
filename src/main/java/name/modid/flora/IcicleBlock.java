/*
 * Defines a block that can exist only beneath a block whose bottom face is sturdy. canSurvive
 * checks the block above, and updateShape runs that check again whenever the block above changes,
 * turning the icicle to air when it fails.
 */
package name.modid.flora;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A hanging ice growth: it needs a ceiling and breaks when the ceiling goes. */
public class IcicleBlock extends Block {
    /**
     * Built from the block properties alone, since the block keeps no state of its own.
     */
    public static final MapCodec<IcicleBlock> CODEC = simpleCodec(IcicleBlock::new);

    public IcicleBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    // hangs from a block whose bottom face is sturdy
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos above = pos.above();
        return level.getBlockState(above).isFaceSturdy(level, above, Direction.DOWN);
    }

    // the support above went: the icicle goes with it
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                     BlockPos pos, Direction direction, BlockPos neighborPos,
                                     BlockState neighborState, RandomSource random) {
        // Only a change above is checked, so changes to the sides or below never remove it.
        if (direction == Direction.UP && !state.canSurvive(level, pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        // Every other case is left to the base behaviour.
        return super.updateShape(state, level, ticks, pos, direction, neighborPos, neighborState, random);
    }
}
