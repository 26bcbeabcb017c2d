package common;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.lornelia.base.components.AppInfo;

/**
 * Reads colours, dimensions and strings of the app without a context at hand.
 */
public class ResourceUtils {

    private static Context context() {
        return AppInfo.getContext();
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    /** The dimension in whole pixels. */
    public static int getDimen(int dimenRes) {
        return context().getResources().getDimensionPixelSize(dimenRes);
    }

    /** The dimension in pixels. */
    public static float getDimension(int dimenRes) {
        return context().getResources().getDimension(dimenRes);
    }

    public static String getString(int stringRes) {
        return context().getString(stringRes);
    }

    /** The colour ratio of the way from one colour to the other (0 gives from, 1 gives to), alpha included. */
    public static int blendColor(int from, float ratio, int to) {
        float r = Math.max(0f, Math.min(1f, ratio));
        int a = (int) (((from >>> 24) & 0xFF) * (1 - r) + ((to >>> 24) & 0xFF) * r);
        int red = (int) (((from >> 16) & 0xFF) * (1 - r) + ((to >> 16) & 0xFF) * r);
        int green = (int) (((from >> 8) & 0xFF) * (1 - r) + ((to >> 8) & 0xFF) * r);
        int blue = (int) ((from & 0xFF) * (1 - r) + (to & 0xFF) * r);
        return (a << 24) | (red << 16) | (green << 8) | blue;
    }
}
