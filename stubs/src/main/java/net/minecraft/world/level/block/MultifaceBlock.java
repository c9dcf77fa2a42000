// Stand-in for Minecraft's MultifaceBlock: a growth on any of the six faces of its cell (one flag per face).
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;

public class MultifaceBlock extends Block {
    private static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    private static final Map<Direction, BooleanProperty> PROPERTY_BY_DIRECTION = new EnumMap<>(Map.of(
            Direction.NORTH, BlockStateProperties.NORTH, Direction.EAST, BlockStateProperties.EAST,
            Direction.SOUTH, BlockStateProperties.SOUTH, Direction.WEST, BlockStateProperties.WEST,
            Direction.UP, BlockStateProperties.UP, Direction.DOWN, BlockStateProperties.DOWN));

    public MultifaceBlock(Properties properties) {
        super(properties);
        BlockState state = this.stateDefinition.any().setValue(WATERLOGGED, false);
        for (Direction d : Direction.values()) {
            state = state.setValue(getFaceProperty(d), false);
        }
        this.registerDefaultState(state);
    }

    public static BooleanProperty getFaceProperty(Direction direction) { return PROPERTY_BY_DIRECTION.get(direction); }

    public static boolean hasFace(BlockState state, Direction direction) {
        BooleanProperty face = getFaceProperty(direction);
        return state.hasProperty(face) && state.getValue(face);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        for (Direction d : Direction.values()) {
            builder.add(getFaceProperty(d));
        }
        builder.add(WATERLOGGED);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        boolean any = false;
        for (Direction d : Direction.values()) {
            if (hasFace(state, d)) {
                if (!attachable(level, pos, d)) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }

    private static boolean attachable(LevelReader level, BlockPos pos, Direction d) {
        BlockPos support = pos.relative(d);
        return level.getBlockState(support).isFaceSturdy(level, support, d.getOpposite());
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // No fluid tick is scheduled for a waterlogged state here, unlike the game, which
        // schedules one on each shape update of a waterlogged block.
        if (!hasFace(state, direction) || neighborState.isFaceSturdy(level, neighborPos, direction.getOpposite())) {
            return state;
        }
        BlockState kept = state.setValue(getFaceProperty(direction), false);
        for (Direction d : Direction.values()) {
            if (hasFace(kept, d)) {
                return kept;
            }
        }
        return state.getValue(WATERLOGGED) ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? FluidState.WATER : FluidState.EMPTY;
    }
}
