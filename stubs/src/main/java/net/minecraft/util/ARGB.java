// Stand-in for Minecraft's ARGB: packed 0xAARRGGBB colours.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {}
    public static int alpha(int color) { return color >>> 24; }
    public static int red(int color) { return color >> 16 & 0xFF; }
    public static int green(int color) { return color >> 8 & 0xFF; }
    public static int blue(int color) { return color & 0xFF; }

    public static int color(int alpha, int red, int green, int blue) {
        return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
    }

    public static int srgbLerp(float delta, int from, int to) {
        int a = Math.round(alpha(from) + delta * (alpha(to) - alpha(from)));
        int r = mixSrgb(delta, red(from), red(to));
        int g = mixSrgb(delta, green(from), green(to));
        int b = mixSrgb(delta, blue(from), blue(to));
        return color(a, r, g, b);
    }

    private static int mixSrgb(float delta, int from, int to) {
        double lin = toLinear(from) + delta * (toLinear(to) - toLinear(from));
        return (int) Math.round(Math.max(0, Math.min(255, toSrgb(lin) * 255.0)));
    }

    private static double toLinear(int channel) {
        double c = channel / 255.0;
        return c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    private static double toSrgb(double linear) {
        return linear <= 0.0031308 ? linear * 12.92 : 1.055 * Math.pow(linear, 1.0 / 2.4) - 0.055;
    }
}
