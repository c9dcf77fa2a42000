/*
 * Defines a block that grows on the faces of neighbouring blocks in the manner of the game's
 * multiface blocks such as glow lichen, using the game's standard spreading behaviour.
 */
package name.modid.flora;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.MultifaceSpreadeableBlock;
import net.minecraft.world.level.block.MultifaceSpreader;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FrozenGrowthBlock extends MultifaceSpreadeableBlock {
    /**
     * Rebuilds the block from its properties alone, as there is no other data to save.
     */
    public static final MapCodec<FrozenGrowthBlock> CODEC = simpleCodec(FrozenGrowthBlock::new);

    /**
     * Built once per block instance around this block, and getSpreader returns this same object
     * every time.
     */
    private final MultifaceSpreader spreader = new MultifaceSpreader(this);

    public FrozenGrowthBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends MultifaceSpreadeableBlock> codec() {
        return CODEC;
    }

    @Override
    public MultifaceSpreader getSpreader() {
        return this.spreader;
    }
}
