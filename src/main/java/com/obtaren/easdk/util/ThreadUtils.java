/*
 * Runs posted work in order on one background looper thread, which is created with the singleton
 * on the first getInstance call.
 */
package com.obtaren.easdk.util;

import android.os.Handler;
import android.os.HandlerThread;

/** The EA SDK's background thread (requests, retries, database work). */
public class ThreadUtils {
    private static ThreadUtils instance;
    private final Handler handler;

    private ThreadUtils() {
        HandlerThread thread = new HandlerThread("obtaren-ea");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * This is synchronized so that two racing first calls don't start two threads.
     */
    public static synchronized ThreadUtils getInstance() {
        if (instance == null) {
            instance = new ThreadUtils();
        }
        return instance;
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }
}
