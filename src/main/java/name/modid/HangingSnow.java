package name.modid;

import java.util.Random;

import name.modid.flora.FrozenFlora;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Snow draping the sides of ledges: full snow blocks get a hanging-snow fringe in an air neighbour
 * that has a drop below it. Placed with the MultifaceBlock face properties.
 */
public final class HangingSnow {
    private static final float CHANCE = 0.06f;
    private static final int MIN_DROP = 2; // neighbour must have at least this much air below

    private HangingSnow() {
    }

    public static void drape(ServerLevel level, BlockPos topPos, Random rng) {
        // Proceeds only when nextFloat() <= 0.06, so about 6% of calls drape.
        if (rng.nextFloat() > CHANCE) {
            return;
        }
        drapeNow(level, topPos);
    }

    /**
     * Drape hanging snow under overhangs across a square of columns around {@code centre}, sampling
     * the WORLD_SURFACE top of each column. Returns how many fringes were placed.
     */
    public static int drapeArea(ServerLevel level, BlockPos centre, int radius) {
        int placed = 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int x = centre.getX() + dx;
                int z = centre.getZ() + dz;
                // WORLD_SURFACE gives the y just above the column's top non-air block, so y-1 is
                // that top block.
                int y = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
                if (drapeNow(level, new BlockPos(x, y - 1, z))) {
                    placed++;
                }
            }
        }
        return placed;
    }

    /**
     * Removes every hanging-snow fringe horizontally beside {@code changed} that can no longer
     * survive where it is — strictly clearing, never placing.
     */
    public static void prune(ServerLevel level, BlockPos changed) {
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos p = changed.relative(dir);
            BlockState s = level.getBlockState(p);
            // Only clears. Whether a fringe stays is left entirely to its canSurvive check.
            if (!s.is(FrozenFlora.HANGING_SNOW) || s.canSurvive(level, p)) {
                continue;
            }
            level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }

    /**
     * The area variant of {@link #prune}: every hanging-snow fringe that can no longer survive, across
     * a square of columns and up to {@code min(radius, 16)} blocks above and below {@code centre}.
     * Returns how many were removed.
     */
    public static int pruneArea(ServerLevel level, BlockPos centre, int radius) {
        // The vertical range is capped so it doesn't grow with radius. Radius 8 scans
        // 17*17*17=4913 positions; radius 40 scans 81*81*33.
        int vertical = Math.min(radius, 16);
        int removed = 0;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -vertical; dy <= vertical; dy++) {
                    p.set(centre.getX() + dx, centre.getY() + dy, centre.getZ() + dz);
                    BlockState s = level.getBlockState(p);
                    if (!s.is(FrozenFlora.HANGING_SNOW) || s.canSurvive(level, p)) {
                        continue;
                    }
                    // p is reused on the next pass, so setBlock gets a fixed copy.
                    level.setBlock(p.immutable(), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                    removed++;
                }
            }
        }
        return removed;
    }

    /** Place a fringe for one topmost-solid column if it qualifies. Returns true if it placed. */
    public static boolean drapeNow(ServerLevel level, BlockPos topPos) {
        BlockPos facePos = topPos;
        // Steps down at most 3 blocks, e.g. past both halves of a tall plant to the snow beneath.
        // It stops at the first non-flora block.
        for (int step = 0; step < 3 && Flora.isFlora(level.getBlockState(facePos)); step++) {
            facePos = facePos.below(); // step down past flora to the snow it stands on
        }
        BlockState face = level.getBlockState(facePos);
        if (!isFullSnow(face)) {
            return false;
        }
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos hang = facePos.relative(dir);
            if (!level.getBlockState(hang).isAir()
                    || !face.isFaceSturdy(level, facePos, dir)) {
                continue;
            }
            // Fringes are *hanging* snow: only beside a drop. Require a real drop — not
            // another layer of the slope immediately below.
            boolean cliff = true;
            // With MIN_DROP=2, both hang.below(1) and hang.below(2) must be air. A one-block step
            // of slope doesn't count.
            for (int d = 1; d <= MIN_DROP; d++) {
                if (!level.getBlockState(hang.below(d)).isAir()) {
                    cliff = false;
                    break;
                }
            }
            if (!cliff) {
                continue;
            }
            // The face set is the side of hang that touches the snow block. The spot was air, so
            // it is never waterlogged.
            BlockState drape = FrozenFlora.HANGING_SNOW.defaultBlockState()
                    .setValue(MultifaceBlock.getFaceProperty(dir.getOpposite()), true)
                    .setValue(BlockStateProperties.WATERLOGGED, false);
            if (!drape.canSurvive(level, hang)) {
                continue;
            }
            level.setBlock(hang, drape, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            // At most one fringe per column: the first qualifying direction in HORIZONTAL order
            // wins.
            return true;
        }
        return false;
    }

    private static boolean isFullSnow(BlockState s) {
        if (s.is(Blocks.SNOW_BLOCK)) {
            return true;
        }
        // Only a full 8-layer snow block counts. Thinner layers get no fringe.
        return s.is(Blocks.SNOW) && s.getValue(BlockStateProperties.LAYERS) == 8;
    }
}
