package name.modid.mixin;

import name.modid.Config;
import name.modid.HardcoreWinter;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.PotatoBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Winter's effect on farming: plants without heat don't grow and may die, greenhouses boost them. */
@Mixin(CropBlock.class)
public abstract class CropBlockMixin {

    /**
     * Runs before the vanilla random tick. Cancelling skips vanilla growth entirely.
     */
    @Inject(method = "randomTick", at = @At("HEAD"), cancellable = true)
    private void hardcoreWinter$winterCrops(BlockState state, ServerLevel level, BlockPos pos, RandomSource rng, CallbackInfo ci) {
        CropBlock self = (CropBlock) (Object) this;
        boolean isPotato = self instanceof PotatoBlock;

        boolean hasHeat = HardcoreWinter.hasHeatShelter(level, pos);

        if (!hasHeat) {
            // Potatoes never grow without heat, but don't die either.
            if (isPotato) {
                ci.cancel();
                return;
            }
            // Every other crop: no growth without heat, and a chance to die.
            if (rng.nextFloat() < Config.plantDeathChance) {
                HardcoreWinter.killPlantWithEffect(level, pos);
            }
            ci.cancel();
            return;
        }

        // Greenhouse bonus: (multiplier - 1) extra growth steps on top of the normal tick.
        if (HardcoreWinter.isGreenhouse(level, pos)) {
            // A multiplier of 3 gives 2 extra steps. Values of 1 or less give none.
            int bonus = Math.max(1, Config.greenhouseGrowthMultiplier) - 1;
            for (int i = 0; i < bonus; i++) {
                // Re-read each pass, because setBlock replaced the state on the previous step.
                BlockState cur = level.getBlockState(pos);
                // Stop if the block is no longer a crop.
                if (!(cur.getBlock() instanceof CropBlock cb)) break;
                CropBlockAccessor acc = (CropBlockAccessor) cb;
                int age = cur.getValue(acc.hardcoreWinter$getAgeProperty());
                int max = cb.getMaxAge();
                // Stops at full age instead of asking for a state past the maximum.
                if (age >= max) break;
                // UPDATE_CLIENTS sends the new state to clients.
                level.setBlock(pos, acc.hardcoreWinter$getStateForAge(age + 1), Block.UPDATE_CLIENTS);
            }
        }
    }
}
