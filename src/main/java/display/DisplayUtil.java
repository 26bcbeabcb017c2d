/*
 * Converts dp to pixels by screen density, rounding half up for non-negative dp: 10 dp at density
 * 2.75 gives 28.
 */
package display;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
