// Stand-in for Minecraft's FurnaceBlock (the stand-in also uses it for the smoker and blast furnace).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FurnaceBlock extends AbstractFurnaceBlock {
    public FurnaceBlock(BlockBehaviour.Properties properties) { super(properties); }
}
