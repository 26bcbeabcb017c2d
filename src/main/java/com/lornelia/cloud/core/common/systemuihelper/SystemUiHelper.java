/*
 * Public entry point for hiding and showing system UI. The constructor picks one implementation by
 * the running SDK level, newest first, and the public methods act through it. A main-looper
 * Handler runs delayed hides; hide, show and hideDelayed each cancel any pending delayed hide
 * first, so the latest call wins. isVisible reports BaseImpl's state, which starts true and
 * changes only when an implementation calls notifyVisibility. Modes are ordered 0 to 3 and the
 * implementations compare them with >=, so a higher mode includes what the lower ones do.
 */
package com.lornelia.cloud.core.common.systemuihelper;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

public final class SystemUiHelper
{

    /** 默认模式 */
    public static final int MODE_NORMAL = 0;
    /** 低模式 */
    public static final int MODE_LOW_PROFILE = 1;
    /** 沉浸模式 */
    public static final int MODE_IMMERSIVE = 2;
    /** 粘性沉浸模式 */
    public static final int MODE_IMMERSIVE_STICKY = 3;

    /** 状态栏标志 */
    public static final int FLAG_STATUS_BAR = 1;
    /** 导航标志 */
    public static final int FLAG_NAVIGATION = 1 << 1;

    private static final String TAG = "a";

    private final BaseImpl impl;

    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread whichever thread called
     * hideDelayed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A single shared instance, so removeCallbacks can drop a pending hide by identity.
     */
    private final Runnable hideRunnable = new HideRunnable();

    public SystemUiHelper(Activity activity, int mode, int flags) {
        this(activity, mode, flags, null);
    }

    public SystemUiHelper(Activity activity, int mode, int flags, VisibilityListener visibilityListener) {
        // Example: on SDK 18 the first check fails and JellyBeanImpl is chosen. Below Honeycomb,
        // LegacyImpl only toggles the window's fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new KitKatImpl(activity, mode, flags, visibilityListener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new JellyBeanImpl(activity, mode, flags, visibilityListener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new IceCreamSandwichImpl(activity, mode, flags, visibilityListener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new HoneycombImpl(activity, mode, flags, visibilityListener);
        } else {
            impl = new LegacyImpl(activity, mode, flags, visibilityListener);
        }
    }

    private void cancelHide() {
        handler.removeCallbacks(hideRunnable);
    }

    public void hideDelayed(long delay) {
        cancelHide();
        handler.postDelayed(hideRunnable, delay);
    }

    public void hide() {
        cancelHide();
        impl.hide();
    }

    public boolean isVisible() {
        return impl.isVisible();
    }

    public void show() {
        cancelHide();
        impl.show();
    }

    public void toggle() {
        // Decides from the last visibility reported through notifyVisibility, not from the last
        // call made here.
        if (isVisible()) {
            hide();
        }
        else {
            show();
        }
    }

    public interface VisibilityListener
    {
        void onVisibilityChange(boolean visible);
    }

    private class HideRunnable implements Runnable
    {
        @Override
        public void run() {
            hide();
        }
    }

    abstract static class BaseImpl
    {
        final Activity activity;
        final int mode;
        final int flags;
        final VisibilityListener listener;
        /**
         * Starts true, so toggle hides first until a visibility change is reported.
         */
        boolean visible = true;

        BaseImpl(Activity activity, int mode, int flags, VisibilityListener visibilityListener) {
            this.activity = activity;
            this.mode = mode;
            this.flags = flags;
            this.listener = visibilityListener;
        }

        abstract void show();

        abstract void hide();

        boolean isVisible() {
            return this.visible;
        }

        void notifyVisibility(boolean visible) {
            this.visible = visible;
            if (this.listener != null) {
                this.listener.onVisibilityChange(visible);
            }

        }
    }

    static class LegacyImpl extends BaseImpl
    {
        LegacyImpl(Activity activity, int mode, int flags, VisibilityListener visibilityListener) {
            super(activity, mode, flags, visibilityListener);
            // Lets the window extend under the status bar only when FLAG_STATUS_BAR is requested.
            // This is done once, at construction.
            if ((flags & FLAG_STATUS_BAR) != 0) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

        }

        void show() {
            // In MODE_NORMAL neither show nor hide changes anything or notifies, so isVisible
            // stays true.
            if (mode > MODE_NORMAL) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                notifyVisibility(true);
            }

        }

        void hide() {
            if (mode > MODE_NORMAL) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                notifyVisibility(false);
            }

        }
    }
}
