// Stand-in for Minecraft's LevelRenderer: the packed light lookup that section rebuilds and entity
// drawing read (sky << 20 | block << 4).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public class LevelRenderer {
    /**
     * Block light is the block's own emission, or a neighbour's emission less one where that is
     * brighter; sky light is 15 where the position sees the sky, else 0.
     */
    public static int getLightCoords(BlockAndTintGetter level, BlockState state, BlockPos pos) {
        int sky = level.canSeeSky(pos) ? 15 : 0;
        int block = state.getLightEmission();
        int[][] sides = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};
        for (int[] d : sides) {
            BlockPos next = new BlockPos(pos.getX() + d[0], pos.getY() + d[1], pos.getZ() + d[2]);
            int fromNeighbour = level.getBlockState(next).getLightEmission() - 1;
            if (fromNeighbour > block) {
                block = fromNeighbour;
            }
        }
        return sky << 20 | block << 4;
    }
}
