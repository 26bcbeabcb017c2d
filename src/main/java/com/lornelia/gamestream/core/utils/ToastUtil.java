package com.lornelia.gamestream.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lornelia.base.components.AppInfo;

/**
 * Plain system toast on the application context, shown on the main thread whichever thread calls.
 */
public class ToastUtil {
    private static ToastUtil instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;

    public static synchronized ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public void show(final String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    /** duration in ms: 3000 and longer shows a long toast, else a short one. */
    public void show(final String message, final int duration) {
        if (TextUtils.isEmpty(message) || AppInfo.getContext() == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(AppInfo.getContext(), message, duration >= 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
