package name.modid.client.mixin;

import name.modid.Config;
import name.modid.client.StormState;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.util.ARGB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Grades the sky as the storm rolls in: blends the sky colour toward a dark cold blue and dims
 * the stars and rain. Gated to the overworld and driven by skyStorm, which is independent of
 * exposure, so the sky does not flicker as the player moves under cover.
 */
@Mixin(SkyRenderer.class)
public class StormSkyMixin {
    /**
     * Opaque, so the blend below is fully colour-driven.
     */
    private static final int STORM_SKY = ARGB.color(255, 58, 66, 78); // dark cold blue storm sky

    @Inject(method = "extractRenderState", at = @At("RETURN"))
    private void hardcoreWinter$stormSky(ClientLevel level, float partialTick, Camera camera,
            SkyRenderState state, CallbackInfo ci) {
        if (!Config.skyGrading) {
            return; // off-switch: sky stays vanilla
        }
        if (!StormState.overworld() || StormState.suppressed()) {
            return;
        }
        float storm = StormState.skyStorm();
        if (storm <= 0.01f) {
            return;
        }
        // At full skyStorm the sky is 90% storm colour.
        state.skyColor = ARGB.srgbLerp(storm * 0.90f, state.skyColor, STORM_SKY);

        // Stars and rain fade as the storm builds.
        state.starBrightness *= Math.max(0f, 1f - storm * 1.6f); // by ~0.63, stars are gone
        // skyStorm peaks at 1, so rain keeps at least 45% at full storm.
        state.rainBrightness *= Math.max(0.25f, 1f - storm * 0.55f);
    }
}
