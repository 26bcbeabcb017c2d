package com.lornelia.cloud.core.common;

import android.os.Build;
import android.widget.ProgressBar;

/** Sets a progress bar's value, moving to it smoothly where the system can. */
public class ProgressHelper {

    public static void setProgress(ProgressBar bar, int progress, boolean animate) {
        if (bar == null) {
            return;
        }
        if (animate && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            bar.setProgress(progress, true);
        } else {
            bar.setProgress(progress);
        }
    }
}
