/*
 * A Mixin invoker that exposes CropBlock's age property and its state-for-age lookup. With it,
 * other code can read a crop's age and set it one stage higher.
 */
package name.modid.mixin;

import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(CropBlock.class)
public interface CropBlockAccessor {
    @Invoker("getAgeProperty")
    IntegerProperty hardcoreWinter$getAgeProperty();

    @Invoker("getStateForAge")
    BlockState hardcoreWinter$getStateForAge(int age);
}
