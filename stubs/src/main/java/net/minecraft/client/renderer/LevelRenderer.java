// Stand-in for Minecraft's LevelRenderer: packed light (sky << 20 | block << 4).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public class LevelRenderer {
    // block light: own emission, or a neighbour's less one; sky light: 15 under open sky
    public static int getLightCoords(BlockAndTintGetter level, BlockState state, BlockPos pos) {
        int sky = level.canSeeSky(pos) ? 15 : 0;
        int block = state.getLightEmission();
        for (Direction d : Direction.values()) {
            block = Math.max(block, level.getBlockState(pos.relative(d)).getLightEmission() - 1);
        }
        return sky << 20 | block << 4;
    }
}
