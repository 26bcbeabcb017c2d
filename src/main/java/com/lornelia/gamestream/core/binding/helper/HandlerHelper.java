package com.lornelia.gamestream.core.binding.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * The stream screens' one Handler on the main thread: the helpers post view changes and delayed
 * tasks (reconnect, ad and tip timers) through it, and the stream view clears it when it closes.
 */
public class HandlerHelper {

    private static volatile Handler sHandler;

    private HandlerHelper() {
    }

    public static Handler getInstance() {
        if (sHandler == null) {
            synchronized (HandlerHelper.class) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sHandler;
    }
}
