/*
 * Hooks the head of two saved-world getters. Each hook reads a Config flag on every call. If the
 * flag is set, it returns a fixed value and the original method is skipped.
 */
package name.modid.mixin;

import com.mojang.serialization.Lifecycle;

import name.modid.Config;

import net.minecraft.world.level.storage.PrimaryLevelData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Optionally forces hardcore mode and reports a stable world-gen lifecycle to quiet experimental warnings. */
@Mixin(PrimaryLevelData.class)
public class PrimaryLevelDataMixin {

    @Inject(method = "isHardcore", at = @At("HEAD"), cancellable = true)
    private void hardcoreWinter$forceHardcore(CallbackInfoReturnable<Boolean> cir) {
        // If the flag is off, the callback is left alone and the stored value is returned. A
        // changed flag takes effect on the next query.
        if (Config.forceHardcore) cir.setReturnValue(true);
    }

    @Inject(method = "worldGenSettingsLifecycle", at = @At("HEAD"), cancellable = true)
    private void hardcoreWinter$stableLifecycle(CallbackInfoReturnable<Lifecycle> cir) {
        // Replaces whatever lifecycle the world-gen settings report with stable, but only while
        // the flag is on.
        if (Config.suppressExperimentalWarning) cir.setReturnValue(Lifecycle.stable());
    }
}
