// Stand-in for TwinklingRefreshLayout 1.0 (com.lcodecore.tkrefreshlayout, not served by Maven Central): dp to pixels.
package com.lcodecore.tkrefreshlayout.utils;

import android.content.Context;

public class DensityUtil {
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
