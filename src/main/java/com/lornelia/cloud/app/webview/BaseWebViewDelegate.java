/*
 * Routes initWebView to attach, so subclasses only have to place their view in the container, and
 * offers cookie syncing from a response as a static helper.
 */
package com.lornelia.cloud.app.webview;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lornelia.cloud.net.response.Response;

/**
 * A web view holder that puts its own view into a container (attach).
 */
public abstract class BaseWebViewDelegate extends WebViewHolder {

    protected BaseWebViewDelegate(Activity activity, ProgressBar progressBar) {
        super(activity, progressBar);
    }

    public abstract void attach(FrameLayout container);

    public abstract void getHeight2();

    public abstract void getWidth2();

    @Override
    public void initWebView(FrameLayout container) {
        attach(container);
    }

    /**
     * Hands the response to the inherited addCookie, callable without an instance.
     */
    public static void syncCookies(Response<?> response) {
        addCookie(response);
    }
}
