package com.lornelia.magicmirror.process;

import android.content.Context;

import com.lornelia.magicmirror.utils.AppInfo2;

import java.lang.ref.WeakReference;

/**
 * Holds the context through a weak reference, so a collected context makes getContext return null.
 */
public class AppContextHolder {
    private static WeakReference<Context> contextRef;

    /**
     * Seeds from AppInfo2 on first use; a reference that holds no context is replaced by the next
     * getContext or initContext.
     */
    public static Context getContext() {
        if (contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<>(AppInfo2.getAppContext());
        }
        return contextRef.get();
    }

    /**
     * Only the first non-null context is kept, as its application context; later calls are
     * ignored.
     */
    public static void initContext(Context context) {
        if ((contextRef == null || contextRef.get() == null) && context != null) {
            contextRef = new WeakReference<>(context.getApplicationContext());
        }
    }
}
