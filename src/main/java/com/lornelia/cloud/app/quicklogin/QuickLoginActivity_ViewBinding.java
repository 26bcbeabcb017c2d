/*
 * Fills QuickLoginActivity's Butter Knife fields: the constructor finds the loading overlay and
 * video container in the source view and loads the two failure format strings. unbind may run only
 * once; it nulls the two view fields and throws on a second call.
 */
package com.lornelia.cloud.app.quicklogin;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class QuickLoginActivity_ViewBinding implements Unbinder {
    private QuickLoginActivity target;

    @UiThread
    public QuickLoginActivity_ViewBinding(QuickLoginActivity target) {
        // Without a source, the views are found in the window's decor view, so the content layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuickLoginActivity_ViewBinding(QuickLoginActivity target, View source) {
        this.target = target;

        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.quick_login_loading, "field 'mLoadingView'", FrameLayout.class);
        target.mFlVideoContainer = Utils.findRequiredViewAsType(source, R.id.fl_video_container, "field 'mFlVideoContainer'", FrameLayout.class);
        Resources res = source.getContext().getResources();
        target.mStrFaildOneKeyLogin = res.getString(R.string.one_key_login_failed);
        target.mStrQQLoginFailed = res.getString(R.string.qq_login_failed);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuickLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target is what makes a second unbind throw.
        this.target = null;

        target.mLoadingView = null;
        target.mFlVideoContainer = null;
    }
}
