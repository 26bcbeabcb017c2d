/*
 * Hides and shows an activity's status bar and related system UI, choosing at construction one
 * implementation that matches the device's SDK level; each newer one subclasses the next older one
 * and adds flags. Public calls cancel any pending delayed hide and then delegate to that
 * implementation. hideDelayed posts a single shared task on the main looper, so a later call
 * replaces an earlier pending one. toggle relies on the implementation's visible flag, which
 * starts true and changes only through notifyVisibility.
 */
package com.lornelia.base.fullscreen;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

/**
 * 全屏
 *
 */
public final class FullscreenController {

    private final FullscreenImpl impl;

    /**
     * Bound to the main looper, so the delayed hide always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so removeCallbacks in cancelHide can find and drop a pending post.
     */
    private final Runnable hideTask = new HideTask();

    public FullscreenController(Activity activity, int level, int flags) {
        this(activity, level, flags, null);
    }

    /**
     * The checks go from newest to oldest because each uses >=; a KitKat device passes every test
     * and must stop at the first.
     */
    public FullscreenController(Activity activity, int level, int flags, VisibilityListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new KitKatImpl(activity, level, flags,listener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new JellyBeanImpl(activity, level, flags,listener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new IceCreamSandwichImpl(activity, level, flags,listener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new HoneycombImpl(activity, level, flags,listener);
        } else {
            impl = new LegacyImpl(activity, level, flags,listener);
        }
    }


    private void cancelHide() {
        handler.removeCallbacks(hideTask);
    }

    /**
     * 隐藏
     */
    public void hide() {
        cancelHide();
        impl.hide();
    }

    /**
     * 隐藏延迟
     */
    public void hideDelayed(long delay) {
        cancelHide();
        // For example hideDelayed(3000) followed by hideDelayed(1000) leaves one hide, about 1 s
        // after the second call.
        handler.postDelayed(hideTask, delay);
    }

    /**
     * 是否可见
     */
    public boolean isVisible() {
        return impl.isVisible();
    }

    /**
     * 显示
     */
    public void show() {
        // Cancelling first keeps an earlier hideDelayed from undoing this show.
        cancelHide();
        impl.show();
    }

    /**
     * 切换状态
     */
    public void toggle() {
        if (isVisible()) {
            hide();
        } else {
            show();
        }
    }

    private class HideTask implements Runnable {

        @Override
        public void run() {
            hide();
        }
    }

    /**
     * Base of every variant; level and flags are stored unchanged and interpreted by each
     * subclass.
     */
    static abstract class FullscreenImpl {
        final Activity activity;
        final int level;
        final int flags;
        final VisibilityListener listener;
        boolean visible = true;

        FullscreenImpl(Activity activity, int level, int flags, VisibilityListener listener) {
            this.activity = activity;
            this.level = level;
            this.flags = flags;
            this.listener = listener;
        }

        abstract void hide();

        abstract void show();

        /**
         * Stores and reports the state on every call, even when it did not change.
         */
        void notifyVisibility(boolean visible) {
            this.visible = visible;
            if (listener != null) {
                listener.onVisibilityChange(this.visible);
            }
        }


        boolean isVisible() {
            return visible;
        }
    }


    static class LegacyImpl extends FullscreenImpl {
        LegacyImpl(Activity activity, int level, int flags, VisibilityListener listener) {
            super(activity, level, flags, listener);
            // Bit 1 of flags lets the window lay out over the whole screen, applied once here.
            if ((flags & 1) != 0) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }

        @Override
        void hide() {
            // With level 0 hide and show do nothing and visible stays true, so toggle always calls
            // hide.
            if (level > 0) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                notifyVisibility(false);
            }
        }

        @Override
        void show() {
            if (level > 0) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                notifyVisibility(true);
            }
        }
    }

    public interface VisibilityListener {
        void onVisibilityChange(boolean visible);
    }
}
