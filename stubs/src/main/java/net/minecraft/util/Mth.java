// Stand-in for Minecraft's Mth: small math helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}
    public static int floor(double value) { return (int) Math.floor(value); }
    /**
     * Exact here; the game's comes from a lookup table.
     */
    public static float sin(float value) { return (float) Math.sin(value); }

    public static float wrapDegrees(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) {
            d -= 360.0F;
        }
        if (d < -180.0F) {
            d += 360.0F;
        }
        return d;
    }

    public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
}
