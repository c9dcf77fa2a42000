/*
 * Finds and clears snow that blocks a human: blocking() picks the snow block in a short column
 * above a target that lies closest to his feet, and only while he stands within horizontal reach.
 * dig() then faces and swings at that block and breaks it.
 */
package name.modid.human;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class Digging {

    public static final int TICKS_PER_BLOCK = 8;

    private static final int COLUMN_HEIGHT = 5;
    /**
     * Compared with dx² + dz² only, so height does not count toward reach.
     */
    private static final double REACH_SQ = 3.5 * 3.5;

    private Digging() {
    }

    private static boolean isSnow(BlockState state) {
        // Snow layers, snow blocks and powder snow all count as diggable snow.
        return state.is(Blocks.SNOW)
                || state.is(Blocks.SNOW_BLOCK)
                || state.is(Blocks.POWDER_SNOW);
    }

    // Snow block in the column above target closest to the human's feet, or null if out of reach or none.
    public static BlockPos blocking(ServerLevel level, HumanEntity human, BlockPos target) {
        double dx = human.getX() - (target.getX() + 0.5);
        double dz = human.getZ() - (target.getZ() + 0.5);
        if (dx * dx + dz * dz > REACH_SQ) {
            return null;
        }
        int feet = Mth.floor(human.getY());
        BlockPos best = null;
        int bestGap = Integer.MAX_VALUE;
        // Scans the target block and the four above it (i = 0..4).
        for (int i = 0; i < COLUMN_HEIGHT; i++) {
            BlockPos p = target.above(i);
            if (!isSnow(level.getBlockState(p))) {
                continue;
            }
            // Example: feet at 64 with snow at 63 and 66 give gaps of 1 and 2, so 63 wins; on a
            // tie the strict < keeps the lower block, because the scan runs upward.
            int gap = Math.abs(p.getY() - feet);
            if (gap < bestGap) {
                bestGap = gap;
                best = p;
            }
        }
        return best;
    }

    public static void dig(ServerLevel level, HumanEntity human, BlockPos pos) {
        human.getLookControl().setLookAt(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        human.swing(InteractionHand.MAIN_HAND);
        // Passing false breaks the block without dropping items.
        level.destroyBlock(pos, false);
    }
}
