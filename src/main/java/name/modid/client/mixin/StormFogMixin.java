package name.modid.client.mixin;

import name.modid.Config;
import name.modid.client.StormState;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Pulls the fog in and tints it icy grey during the storm, with gusts tightening it further.
 * Injected at the return of setupFog.
 */
@Mixin(FogRenderer.class)
public class StormFogMixin {
    private static final float CLEAR_VISIBILITY = 240f; // visibility (blocks) when not storming
    private static final float MIN_VISIBILITY = 26f;    // tightest white-out (steady)
    private static final float GUST_FLOOR = 15f;        // tightest white-out at the peak of a gust
    private static final float GUST_PULL = 0.60f;       // end pulls in to 60% at full gust vs steady

    @Inject(method = "setupFog", at = @At("RETURN"))
    private void hardcoreWinter$stormFog(Camera camera, int renderDistance, DeltaTracker deltaTracker, float fogStart,
            ClientLevel level, CallbackInfoReturnable<FogData> cir) {
        // The config value scales the storm intensity used for the fog.
        float storm = StormState.storm() * (float) Config.stormFog;
        if (storm <= 0.01f || StormState.suppressed()) {
            return; // clear weather or suppressed: untouched
        }
        FogData data = cir.getReturnValue();
        if (data == null) {
            return;
        }
        final float gust = StormState.gust() * storm; // gust surge, gated by storm

        // Pull the far end in, gusts tightening it on top of the baseline.
        float denseVis = Math.max(MIN_VISIBILITY, lerp(CLEAR_VISIBILITY, MIN_VISIBILITY, storm));
        // A full gust at full storm gives 26 × 0.6 = 15.6, so the floor of 15 caps it.
        float visibility = Math.max(GUST_FLOOR, denseVis * lerp(1f, GUST_PULL, gust));
        // The min means the storm only ever shortens fog and never extends a short vanilla
        // distance.
        data.renderDistanceEnd = Math.min(data.renderDistanceEnd, visibility);
        data.environmentalEnd = Math.min(data.environmentalEnd, visibility);
        // Pull the start in with the storm so it stays inside the new end.
        float start = visibility * 0.12f;
        // Example: visibility 133 gives start 16. The min never moves start outward.
        data.renderDistanceStart = Math.min(data.renderDistanceStart, lerp(data.renderDistanceStart, start, storm));
        data.environmentalStart = Math.min(data.environmentalStart, lerp(data.environmentalStart, start, storm));
        // Shorten sky and cloud fog reach as well.
        float haze = lerp(1f, 0.22f, Math.min(1f, storm + gust * 0.3f));
        data.skyEnd *= haze;
        data.cloudEnd *= haze;

        // Blend the fog colour toward a brightened, luminance-based icy grey.
        Vector4f c = data.color;
        if (c == null) {
            return;
        }
        final float TINT_R = 0.80f, TINT_G = 0.85f, TINT_B = 0.90f; // cool icy storm wall
        // Rec. 709 luma weights.
        float luminance = 0.2126f * c.x + 0.7152f * c.y + 0.0722f * c.z; // grey level of the fog
        float hi = 0.10f + 1.30f * luminance;                            // lightened, contrasty grey
        // The 0.95 cap always keeps a little of the original colour.
        float tintAmount = Math.min(0.95f, storm * 0.85f + gust * 0.15f);
        c.set(lerp(c.x, hi * TINT_R, tintAmount), lerp(c.y, hi * TINT_G, tintAmount),
                lerp(c.z, hi * TINT_B, tintAmount), c.w);
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
