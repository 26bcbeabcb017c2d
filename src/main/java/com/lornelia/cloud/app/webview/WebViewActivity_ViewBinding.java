/*
 * Binds the web view screen's progress bar, error view and web view container to its fields, and
 * routes taps on the error view to errViewClicked; unbind nulls those fields and removes the
 * listener.
 */
package com.lornelia.cloud.app.webview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;
    private View errView;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target) {
        // Without a source view, lookups run against the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
        this.target = target;
        View view;
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.webViewAct_progressBar, "field 'mProgressBar'", ProgressBar.class);
        // The error view is both a field and a click target, so it is also kept here for unbind to
        // clear its listener.
        view = Utils.findRequiredView(source, R.id.webViewAct_errView, "field 'mErrView' and method 'errViewClicked'");
        target.mErrView = view;
        errView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.errViewClicked();
            }
        });
        target.mFlWebView = Utils.findRequiredViewAsType(source, R.id.fl_webview, "field 'mFlWebView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivity target = this.target;
        // A second unbind throws; the target is read into a local first so its fields can be
        // cleared after the shared reference is dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;
        target.mErrView = null;
        target.mFlWebView = null;

        errView.setOnClickListener(null);
        errView = null;
    }
}
