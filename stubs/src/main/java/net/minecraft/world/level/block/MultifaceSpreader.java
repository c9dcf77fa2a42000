// Stand-in for Minecraft's MultifaceSpreader: the spreading rules of a multiface block (none here).
package net.minecraft.world.level.block;

public class MultifaceSpreader {
    public MultifaceSpreader(MultifaceBlock block) {}
}
