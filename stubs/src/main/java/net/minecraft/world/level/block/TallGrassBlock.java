// Stand-in for Minecraft's TallGrassBlock: short grass, a one-block plant on soil.
package net.minecraft.world.level.block;

public class TallGrassBlock extends VegetationBlock {
    public TallGrassBlock(Properties properties) { super(properties); }
}
