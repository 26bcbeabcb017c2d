/*
 * Sets an activity window's status bar to a color resource, resolved through ContextCompat.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class DisplayUtils {
    public static void setStatusBar(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
