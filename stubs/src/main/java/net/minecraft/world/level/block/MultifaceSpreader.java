// Stand-in for Minecraft's MultifaceSpreader: the spreading rules of one multiface block.
package net.minecraft.world.level.block;

public class MultifaceSpreader {
    public MultifaceSpreader(MultifaceBlock block) {}
}
