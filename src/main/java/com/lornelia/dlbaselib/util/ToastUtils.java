/*
 * Shows short toasts from any thread by posting them to a main-thread Handler, using the context
 * from AppInfo.
 */
package com.lornelia.dlbaselib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lornelia.base.components.AppInfo;

/**
 * Short toasts from any thread, on the application context.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        // Null or empty messages, and calls made while AppInfo has no context, are dropped without
        // a toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final Context context = AppInfo.getContext();
        if (context == null) {
            return;
        }
        MAIN.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showToast(int resId) {
        Context context = AppInfo.getContext();
        if (context != null) {
            // The string is resolved on the calling thread; only the toast itself is posted.
            show(context.getString(resId));
        }
    }
}
