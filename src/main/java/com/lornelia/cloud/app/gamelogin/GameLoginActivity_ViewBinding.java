/*
 * Fills GameLoginActivity's progress bar and web view fields by id, taking them either from a
 * given view or from the activity's whole window. unbind sets them back to null.
 */
package com.lornelia.cloud.app.gamelogin;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class GameLoginActivity_ViewBinding implements Unbinder {

    private GameLoginActivity target;

    @UiThread
    public GameLoginActivity_ViewBinding(GameLoginActivity target) {
        // The decor view is the root of the window, so lookups cover the activity's entire layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GameLoginActivity_ViewBinding(GameLoginActivity target, View source) {
        this.target = target;
        target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.page_progress_bar, "field 'mLoadingProgressBar'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView_game_login, "field 'mWebView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameLoginActivity target = this.target;
        // Calling unbind twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mLoadingProgressBar = null;
        target.mWebView = null;

    }
}
