package com.lornelia.gamestream.core.binding.helper;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Keeps the stream window full screen and reads the display cutout's left inset, so views can be
 * padded clear of it.
 */
public class WindowHelper {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public int safeInsetLeft;

    public WindowHelper(Activity activity) {
        this.activity = activity;
        reset();
    }

    /** Hides the system bars again and re-reads the cutout inset. */
    public void reset() {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = decorView.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            safeInsetLeft = cutout == null ? 0 : cutout.getSafeInsetLeft();
        }
    }

    /** Runs {@link #reset()} after the given delay, once the window has settled. */
    public void delayResize(long delayMillis) {
        handler.postDelayed(this::reset, delayMillis);
    }
}
