/*
 * Shows info- or error-styled DLSnackbar messages over an activity's decor view. By default it
 * targets the activity that ActivityLifeCycleManager reports as current. Null content shows as
 * empty text, and a null activity shows nothing.
 */
package com.lornelia.cloud.util

import android.app.Activity
import com.lornelia.base.widget.dlsnakbar.DLSnackbar
import com.lornelia.cloud.core.common.ActivityLifeCycleManager

object SnackbarUtils {
    @JvmStatic
    @JvmOverloads
    fun showInfoOn(
            content: String?,
            activity: Activity? = ActivityLifeCycleManager.getInstance().getCurrentActivity()
    ) {
        if (activity != null) {
            // Style 1 marks info and style 2 marks error. The -1 is passed to make unchanged.
            DLSnackbar.make(activity.getWindow().getDecorView(), content ?: "", -1)
                    .setPreDefinedStyle(1).show()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun showErrorOn(
            content: String?,
            activity: Activity? = ActivityLifeCycleManager.getInstance().getCurrentActivity()
    ) {
        if (activity != null) {
            DLSnackbar.make(activity.getWindow().getDecorView(), content ?: "", -1)
                    .setPreDefinedStyle(2).show()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun showInfo(content: String?) {
        showInfoOn(content)
    }

    @JvmStatic
    @JvmOverloads
    fun showError(content: String?) {
        showErrorOn(content)
    }
}
