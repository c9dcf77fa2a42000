// Stand-in for Minecraft's BlockAndTintGetter: what render code reads blocks and light from
// (the client level).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
    boolean canSeeSky(BlockPos pos);
}
