package com.lornelia.gamestream.core.widget.toast;

import android.content.Context;

/**
 * The stream views' name for {@link ToastManager}: the same queued toasts, under the call forms
 * those views use.
 */
public class ToastHelper extends ToastManager {
    private static ToastHelper instance;

    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void showToast(Context context, String message) {
        show(context, message);
    }

    public void showToast(Context context, String message, int duration) {
        show(context, message, duration);
    }

    public void showWithDuration(Context context, String message, int duration) {
        show(context, message, duration);
    }

    public void showTopToast(Context context, String message, int duration, int type) {
        show(context, message, duration, type);
    }
}
