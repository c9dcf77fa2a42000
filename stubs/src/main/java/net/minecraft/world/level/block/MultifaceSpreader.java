// Stand-in for Minecraft's MultifaceSpreader: the spreading rules of one multiface block.
package net.minecraft.world.level.block;

public class MultifaceSpreader {
    private final MultifaceBlock block;
    public MultifaceSpreader(MultifaceBlock block) { this.block = block; }

    @Override
    public String toString() {
        return "MultifaceSpreader{" + this.block + "}";
    }
}
