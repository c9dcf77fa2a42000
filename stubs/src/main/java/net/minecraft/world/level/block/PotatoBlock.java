// Stand-in for Minecraft's PotatoBlock: the potato crop.
package net.minecraft.world.level.block;

public class PotatoBlock extends CropBlock {
    public PotatoBlock(Properties properties) { super(properties); }
}
