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
        if (TextUtils.isEmpty(message) || AppInfo.getContext() == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(AppInfo.getContext(), message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
