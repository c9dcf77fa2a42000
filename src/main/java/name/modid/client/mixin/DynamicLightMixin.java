package name.modid.client.mixin;

import name.modid.client.DynamicLight;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands DynamicLight's light to the section rebuilds: the block part of the packed light
 * (sky << 20 | block << 4) is raised to the held light's level where that is brighter.
 */
@Mixin(LevelRenderer.class)
public class DynamicLightMixin {

    @Inject(method = "getLightCoords", at = @At("RETURN"), cancellable = true)
    private static void hardcoreWinter$dynamicLight(BlockAndTintGetter level, BlockState state, BlockPos pos,
            CallbackInfoReturnable<Integer> cir) {
        int light = DynamicLight.lightAt(pos);
        if (light <= 0) {
            return;
        }
        int packed = cir.getReturnValue();
        int block = (packed & 0xFFFF) >> 4;
        if (light > block) {
            cir.setReturnValue((packed & ~0xFFFF) | (light << 4));
        }
    }
}
