/*
 * Shows info or error snackbars on the decor view of an activity, by default the current activity
 * from ActivityLifeCycleManager. Info uses predefined style 1 and error uses style 2, and both
 * pass -1 as the third make argument. The activity must be non-null, because its window is read
 * directly.
 */
package com.lornelia.cloud.util;

import android.app.Activity;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.cloud.core.common.ActivityLifeCycleManager;

public class SnackbarUtils {

    public static void showInfo(String message) {
        showInfo(ActivityLifeCycleManager.getInstance().getCurrentActivity(), message);
    }

    public static void showError(String message) {
        showError(ActivityLifeCycleManager.getInstance().getCurrentActivity(), message);
    }

    public static void showInfo(Activity activity, String message) {
        DLSnackbar.make(activity.getWindow().getDecorView(), message, -1).setPreDefinedStyle(1).show();
    }

    public static void showError(Activity activity, String message) {
        DLSnackbar.make(activity.getWindow().getDecorView(), message, -1).setPreDefinedStyle(2).show();
    }
}
