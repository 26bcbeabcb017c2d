package app.date;

import android.content.Context;

/**
 * Converts pixel sizes to scaled (sp) units.
 */
public class DensityUtil {

    public static int pxToSp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** A width in pixels as a count of sp units. */
    public static int getWidthInSp(Context context, int widthPx) {
        return pxToSp(context, widthPx);
    }
}
