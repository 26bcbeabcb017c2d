package com.obtaren.easdk;

import android.content.Context;

/** The application context the EA SDK was started with. */
public class ContextManager {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
