/*
 * Hides and shows system UI by setting the decor view's system UI visibility flags, and mirrors
 * the result on the action bar and the window's fullscreen flag. The constructor registers the
 * object as the decor view's visibility listener. As a result, show and hide only request flags;
 * the visible state and the listener callback change later, when the system reports the new
 * visibility to onSystemUiVisibilityChange. Subclasses change behaviour by overriding the three
 * flag getters and the two bar methods.
 */
package com.lornelia.cloud.core.common.systemuihelper;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.lornelia.cloud.core.common.systemuihelper.SystemUiHelper.BaseImpl;
import com.lornelia.cloud.core.common.systemuihelper.SystemUiHelper.VisibilityListener;

@TargetApi(11)
class HoneycombImpl extends BaseImpl implements View.OnSystemUiVisibilityChangeListener
{
    final View decorView;

    HoneycombImpl(Activity activity, int mode, int flags, VisibilityListener visibilityListener) {
        super(activity, mode, flags, visibilityListener);
        this.decorView = activity.getWindow().getDecorView();
        this.decorView.setOnSystemUiVisibilityChangeListener(this);
    }

    void show() {
        this.decorView.setSystemUiVisibility(this.getShowFlags());
        this.decorView.requestLayout();
    }

    void hide() {
        this.decorView.setSystemUiVisibility(this.getHideFlags());
        this.decorView.requestLayout();
    }

    protected void hideBars() {
        ActionBar actionBar = this.activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.notifyVisibility(false);
    }

    protected void showBars() {
        ActionBar actionBar = this.activity.getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }

        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.notifyVisibility(true);
    }

    public final void onSystemUiVisibilityChange(int visibility) {
        // Any set bit of the mask counts as hidden. With the low-profile mask used here,
        // visibility 0 after show() leads to showBars.
        if ((visibility & this.getVisibilityMask()) != 0) {
            this.hideBars();
        }
        else {
            this.showBars();
        }
    }

    protected int getShowFlags() {
        return View.SYSTEM_UI_FLAG_VISIBLE;
    }

    protected int getHideFlags() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    protected int getVisibilityMask() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }
}
