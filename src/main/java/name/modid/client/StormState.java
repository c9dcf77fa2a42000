package name.modid.client;

import name.modid.HardcoreWinter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;

/**
 * Client-side storm state, updated in {@link #clientTick} and read by the fog, sky and lightmap
 * mixins. Values ease gradually so nothing pops.
 */
public final class StormState {
    private StormState() {
    }

    /**
     * These fields are volatile so mixins on another thread see each write. Each field is read on
     * its own, not as one snapshot.
     */
    private static volatile float storm; // effective blizzard intensity (sky factor × sky exposure)
    private static volatile float skyStorm; // 0..1 night sky factor, independent of exposure
    private static volatile float exposure; // 0..1 ease toward "can see the sky"
    private static volatile float gust; // 0..1 gust surge (overworld only)
    private static volatile boolean suppressed = true; // water/lava/powder snow/blindness/darkness/spectator
    private static volatile boolean overworld; // player is in the overworld
    private static final float STORM_EASE = 0.006f; // per-update ease for the storm/sky factors
    private static final float EXPOSURE_EASE = 0.03f; // per-update ease for the exposure toward sky
    public static float storm() { return storm; }
    public static float skyStorm() { return skyStorm; }
    public static float exposure() { return exposure; }
    public static float gust() { return gust; }
    public static boolean suppressed() { return suppressed; }
    public static boolean overworld() { return overworld; }

    public static void clientTick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            gust = 0;
            storm = exposure = skyStorm = 0;
            suppressed = true;
            overworld = false;
            return; // not in a world
        }
        if (mc.isPaused()) {
            return; // hold all state frozen while paused
        }
        if (mc.level.dimension() != Level.OVERWORLD) {
            suppressed = true;
            overworld = false;
            exposure = gust = storm = skyStorm = 0;
            return;
        }
        overworld = true;

        LocalPlayer p = mc.player;
        suppressed = p.isEyeInFluid(FluidTags.WATER) || p.isEyeInFluid(FluidTags.LAVA) || p.isInPowderSnow
                || p.hasEffect(MobEffects.BLINDNESS) || p.hasEffect(MobEffects.DARKNESS)
                || p.isSpectator();

        long fullTime = mc.level.getDefaultClockTime();
        long tod = fullTime % 24000L;
        // Whole days elapsed pick the night tier.
        int tier = HardcoreWinter.nightTier(fullTime / 24000L);
        float night = nightFactor(tod);
        float nightPeak = switch (tier) {
            case 0 -> 0.30f;
            case 1 -> 0.52f;
            case 2 -> 0.80f;
            default -> 1.0f;
        };
        // Night sky factor at full sky exposure. Daytime stays a touch wintry (0.1) rather than fully clear.
        float target = 0.10f + (nightPeak - 0.10f) * night;

        // Exposure eases toward 1 while the player's head block can see the sky, toward 0 otherwise,
        // so interiors, caves and overhangs quiet the storm.
        BlockPos head = p.blockPosition().above();
        // At rate 0.03, exposure covers half the gap in about 23 updates. The storm factors at
        // 0.006 take about 115.
        exposure = ease(exposure, mc.level.canSeeSky(head) ? 1f : 0f, EXPOSURE_EASE);

        // skyStorm follows the night/tier target regardless of exposure; the effective storm
        // intensity is additionally scaled by exposure.
        skyStorm = ease(skyStorm, target, STORM_EASE);
        // This uses the exposure just updated, so storm lags both the night target and cover
        // changes.
        storm = ease(storm, target * exposure, STORM_EASE);

        // Gusts: two overlapping sine waves over the time of day, clamped to 0..1 and gated by night.
        float raw = 0.55f + 0.45f * Mth.sin(tod / 70f) + 0.35f * Mth.sin(tod / 23f);
        // raw spans -0.25..1.35. Dividing by 1.35 maps the peak to 1, and negatives clamp to 0.
        gust = Math.max(0f, Math.min(1f, raw / 1.35f)) * night;
    }

    private static float nightFactor(long tod) {
        // Ramps in over 11500..13500, holds until 22000, and fades out by 23800.
        if (tod < 11500L) return 0f;
        if (tod < 13500L) return smooth((tod - 11500L) / 2000f);
        if (tod < 22000L) return 1f;
        if (tod < 23800L) return 1f - smooth((tod - 22000L) / 1800f);
        return 0f;
    }

    private static float smooth(float t) {
        t = Math.max(0f, Math.min(1f, t));
        // Smoothstep with zero slope at both ends: 0.5 maps to 0.5, and 0.25 maps to 0.156.
        return t * t * (3f - 2f * t);
    }

    private static float ease(float current, float target, float rate) {
        // Each call closes the fraction rate of the remaining gap. It never overshoots while rate
        // is in 0..1.
        return current + (target - current) * rate;
    }
}
