package name.modid;

import name.modid.flora.FrozenPlantBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * Gravity for soft flora: plants left floating in mid-air settle down to the ground, keeping their
 * state and both halves of a tall plant. {@link #settle} is the core operation.
 */
public final class Flora {
    /**
     * Bound on a single vertical fall, so an odd column can never trigger a long scan.
     */
    private static final int MAX_FALL = 64;

    private Flora() {
    }

    /**
     * True for growth that should be pulled toward the ground: frozen plants, vegetation blocks,
     * dead bushes, sugar cane, short grass and seagrass.
     */
    public static boolean isFlora(BlockState state) {
        return state.getBlock() instanceof FrozenPlantBlock
                || state.getBlock() instanceof VegetationBlock
                || state.is(Blocks.DEAD_BUSH)
                || state.is(Blocks.SUGAR_CANE)
                || state.is(Blocks.SHORT_GRASS)
                || state.is(Blocks.SEAGRASS);
    }

    private static boolean isTall(BlockState state) {
        return state.getBlock() instanceof DoublePlantBlock
                && state.getValue(DoublePlantBlock.HALF) == DoubleBlockHalf.LOWER;
    }

    private static boolean isTallTop(BlockState state) {
        return state.getBlock() instanceof DoublePlantBlock
                && state.getValue(DoublePlantBlock.HALF) == DoubleBlockHalf.UPPER;
    }

    /** True when a tall plant's lower half at {@code pos} has a matching upper half above it. */
    private static boolean hasTop(ServerLevel level, BlockPos pos, BlockState plant) {
        if (!isTall(plant)) {
            return false;
        }
        BlockState above = level.getBlockState(pos.above());
        // The block above must be the same plant's upper half. A different tall plant stacked
        // above is not counted as this plant's top.
        return above.getBlock() == plant.getBlock() && isTallTop(above);
    }

    /**
     * Writes use no neighbour or shape updates. A half written before its partner therefore isn't
     * broken off for lacking the other half.
     */
    private static void put(ServerLevel level, BlockPos dest, BlockState plant, boolean tall) {
        if (tall) {
            level.setBlock(dest, plant.setValue(DoublePlantBlock.HALF, DoubleBlockHalf.LOWER), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            level.setBlock(dest.above(), plant.setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        } else {
            level.setBlock(dest, plant, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }

    private static void clear(ServerLevel level, BlockPos from, boolean tall) {
        BlockState air = Blocks.AIR.defaultBlockState();
        if (tall) {
            level.setBlock(from.above(), air, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
        level.setBlock(from, air, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
    }

    /**
     * Drop a plant block at {@code plantPos} onto the nearest non-air block below it, or, when there is
     * none within reach, to the lowest reachable position, though never below {@code floorY}. Keeps the
     * plant's state and both halves of a tall plant. Returns true if the plant moved.
     */
    public static boolean settle(ServerLevel level, BlockPos plantPos, int floorY) {
        BlockState plant = level.getBlockState(plantPos);
        if (!isFlora(plant)) {
            return false;
        }
        if (isTallTop(plant)) {
            return false; // unpaired top half; its lower half drives the fall
        }
        if (plantPos.getY() <= floorY) {
            return false;
        }
        int x = plantPos.getX();
        int z = plantPos.getZ();
        // Caps the scan, e.g. plant at y=100 with floorY=-64 gives floor=max(-64, 36)=36, so
        // y=99..36 are scanned.
        int floor = Math.max(floorY, plantPos.getY() - MAX_FALL);
        int restY = floor;
        boolean grounded = false;
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
        // The nearest non-air block below is the floor whenever one exists. When every position to the
        // cap is air, the plant comes to rest at the cap without a survival check.
        for (int y = plantPos.getY() - 1; y >= floor; y--) {
            probe.set(x, y, z);
            if (!level.getBlockState(probe).isAir()) {
                // Ground at y means rest is y+1. With ground directly below the plant, restY
                // equals the plant's y and the check below rejects the move.
                restY = y + 1;
                grounded = true;
                break;
            }
            restY = y;
        }
        if (restY >= plantPos.getY()) {
            return false; // floor didn't drop — the plant is still supported
        }
        BlockPos rest = new BlockPos(x, restY, z);
        if (grounded && !plant.canSurvive(level, rest)) {
            return false; // would not survive there — leave it be
        }
        // Must be read before clear, which erases the upper half.
        boolean tall = hasTop(level, plantPos, plant);
        // Clear before put: on a one-block fall rest.above() is plantPos. Clearing afterwards
        // would wipe the moved plant's upper half.
        clear(level, plantPos, tall);
        // A tall plant's upper half lands at restY+1. That is at most plantPos, so it is either
        // scanned air or the plant's own cleared spot.
        put(level, rest, plant, tall);
        return true;
    }

    /**
     * Shift a plant (and its upper half) up one block to free its footprint. Empty air is trivially
     * liftable. Returns true if the footprint is now clear; false if non-flora occupies it, it is an
     * upper half, or there is no air above the plant to move into.
     */
    public static boolean liftFor(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            return true;
        }
        // Non-flora is never displaced.
        if (!isFlora(state)) {
            return false;
        }
        if (isTallTop(state)) {
            return false;
        }
        boolean tall = hasTop(level, pos, state);
        // A tall plant needs air above its upper half; anything else needs air directly above.
        BlockPos headroom = tall ? pos.above(2) : pos.above();
        if (!level.getBlockState(headroom).isAir()) {
            return false;
        }
        // The old upper half sits where the new lower half goes, so it is cleared first. Only
        // pos+2 (or pos+1) has to be free air.
        clear(level, pos, tall);
        put(level, pos.above(), state, tall);
        return true;
    }
}
