// Stand-in for Minecraft's BlockAndTintGetter: blocks and light for render code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
    boolean canSeeSky(BlockPos pos);
}
