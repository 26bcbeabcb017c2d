package com.obtaren.easdk.util;

import android.os.Handler;
import android.os.Looper;

/** Posts to the main thread (pop-ups are built there). */
public class MainHandler extends Handler {
    private static MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized MainHandler getInstance() {
        if (instance == null) {
            instance = new MainHandler();
        }
        return instance;
    }
}
