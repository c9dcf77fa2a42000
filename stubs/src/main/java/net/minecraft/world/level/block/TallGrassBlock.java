// Stand-in for Minecraft's TallGrassBlock: short grass, a one-block plant on soil.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TallGrassBlock extends VegetationBlock {
    public TallGrassBlock(BlockBehaviour.Properties properties) { super(properties); }
}
