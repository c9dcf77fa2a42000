package name.modid.client.mixin;

import name.modid.Config;
import name.modid.client.StormState;

import net.minecraft.client.renderer.LightmapRenderStateExtractor;
import net.minecraft.client.renderer.state.LightmapRenderState;

import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Color grade on the lightmap: cools sky light and ambient toward blue, more strongly as the
 * storm builds, and warms block light.
 */
@Mixin(LightmapRenderStateExtractor.class)
public class ColdGradeMixin {
    private static final Vector3fc COLD = new Vector3f(0.76f, 0.85f, 1.04f); // cool blue tint
    private static final Vector3fc WARM = new Vector3f(1.06f, 0.88f, 0.68f); // warm block-light tint

    @Inject(method = "extract", at = @At("RETURN"))
    private void hardcoreWinter$coldGrade(LightmapRenderState state, float partialTick, CallbackInfo ci) {
        // Grading only happens on frames where extract refreshed the lightmap state.
        if (!state.needsUpdate) {
            return; // lightmap isn't being updated this frame
        }
        if (!Config.skyGrading) {
            return; // off-switch: leaves the lightmap vanilla
        }
        if (!StormState.overworld() || StormState.suppressed()) {
            return;
        }
        // Even with no storm, the overworld sky gets 55% of the cold tint.
        float grade = 0.55f + 0.45f * StormState.skyStorm(); // 0.55 (no storm) -> 1.0 (full storm)
        state.skyLightColor = tint(state.skyLightColor, COLD, grade);
        state.ambientColor = tint(state.ambientColor, COLD, grade * 0.6f);
        // The warm block-light tint is fixed at 70% and does not follow the storm.
        state.blockLightTint = tint(state.blockLightTint, WARM, 0.7f);
    }

    private static Vector3fc tint(Vector3fc base, Vector3fc target, float amount) {
        if (base == null) return base; // nothing to tint
        // Each channel is scaled toward the tint. At amount 1 the COLD blue channel is multiplied
        // by 1.04 and red by 0.76; at 0 the colour is unchanged. A new vector is returned instead
        // of writing into base.
        return new Vector3f(
                base.x() * lerp(1f, target.x(), amount),
                base.y() * lerp(1f, target.y(), amount),
                base.z() * lerp(1f, target.z(), amount));
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
