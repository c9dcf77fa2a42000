// Stand-in for Minecraft's FurnaceBlock (the stand-in also uses it for the smoker and blast furnace).
package net.minecraft.world.level.block;

public class FurnaceBlock extends AbstractFurnaceBlock {
    public FurnaceBlock(Properties properties) { super(properties); }
}
