package sdk.track.core;

import android.content.Context;

import app.device.ChannelUtils;

import java.lang.ref.WeakReference;

/**
 * Keeps the context only weakly, so get() may return null once it is collected.
 */
public class ContextHolder {
    private static WeakReference<Context> contextRef;

    public static Context getContext() {
        if (contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<>(ChannelUtils.currentContext());
        }
        // A reference that holds no context is replaced by the next getContext or setContext.
        return contextRef.get();
    }

    public static void setContext(Context context) {
        if ((contextRef == null || contextRef.get() == null) && context != null) {
            contextRef = new WeakReference<>(context.getApplicationContext());
        }
    }

}
