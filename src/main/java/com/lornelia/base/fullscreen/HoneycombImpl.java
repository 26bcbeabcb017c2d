/*
 * Drives fullscreen through the decor view's system UI visibility: hide and show only set flags,
 * and the tracked state changes when the system reports back through onSystemUiVisibilityChange,
 * which picks hideBars or showBars by testing a mask. Subclasses override the flag, mask and bar
 * methods; this base uses only low-profile mode and ignores level.
 */
package com.lornelia.base.fullscreen;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Implementation for Honeycomb devices.
 * It cannot be instantiate before {@link android.os.Build.VERSION_CODES#HONEYCOMB}
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class HoneycombImpl extends FullscreenController.FullscreenImpl implements View.OnSystemUiVisibilityChangeListener {

    final View decorView;

    HoneycombImpl(Activity activity, int level, int flags, FullscreenController.VisibilityListener listener) {
        super(activity, level, flags, listener);
        decorView = activity.getWindow().getDecorView();
        // Registering in the constructor starts the reports as soon as the object exists, and
        // replaces any listener already set on the decor view.
        decorView.setOnSystemUiVisibilityChangeListener(this);
    }

    /**
     * visible is not changed here; it follows the system's report.
     */
    @Override
    void hide() {
        decorView.setSystemUiVisibility(getHideFlags());
        decorView.requestLayout();
    }

    @Override
    void show() {
        decorView.setSystemUiVisibility(getShowFlags());
        decorView.requestLayout();
    }

    protected void hideBars() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // FLAG_FULLSCREEN is a window flag and hides the status bar itself, apart from the system
        // UI flags.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        notifyVisibility(false);
    }

    protected void showBars() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }

        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        notifyVisibility(true);
    }

    protected int getHideFlags() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    protected int getShowFlags() {
        return 0;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // A set mask bit means the system UI is hidden, so for example a report with LOW_PROFILE
        // set calls hideBars.
        if ((visibility & getVisibilityMask()) != 0) {
            hideBars();
        } else {
            showBars();
        }
    }

    protected int getVisibilityMask() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

}
