package indicatorutil;

/**
 * Colour helpers of the page indicators.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** Blends each ARGB channel from startColor toward endColor by fraction (0 = start, 1 = end). */
    public static int evaluate(float fraction, int startColor, int endColor) {
        int a = blend(fraction, startColor >>> 24, endColor >>> 24);
        int r = blend(fraction, (startColor >> 16) & 0xff, (endColor >> 16) & 0xff);
        int g = blend(fraction, (startColor >> 8) & 0xff, (endColor >> 8) & 0xff);
        int b = blend(fraction, startColor & 0xff, endColor & 0xff);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(float fraction, int start, int end) {
        return start + (int) (fraction * (end - start));
    }
}
