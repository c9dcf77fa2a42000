/*
 * At the head of world-creation confirmation, a config flag decides whether vanilla runs or the
 * mixin takes over. When set, it starts creation directly and stops vanilla, so no confirmation
 * screen appears whatever the lifecycle or skipConfirm values are.
 */
package name.modid.client.mixin;

import com.mojang.serialization.Lifecycle;

import name.modid.Config;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Skips the experimental-settings confirmation on world creation when enabled in the config.
@Mixin(WorldOpenFlows.class)
public class ExperimentalWarningMixin {
    @Inject(method = "confirmWorldCreation", at = @At("HEAD"), cancellable = true)
    private static void hardcoreWinter$skipWarning(Minecraft minecraft, CreateWorldScreen screen,
            Lifecycle lifecycle, Runnable onConfirm, boolean skipConfirm, CallbackInfo ci) {
        if (!Config.suppressExperimentalWarning) {
            return;
        }
        // onConfirm is the continuation that goes on to create the world, so it must run before
        // cancelling or creation would simply stop.
        onConfirm.run();
        ci.cancel();
    }
}
