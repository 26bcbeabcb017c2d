/*
 * One shared instance holds the root, the WebView and the error callback between calls, so into
 * must come before load. into releases the previous page, which also drops the previous callback,
 * so error must be set after into. fail reads the callback when a failure happens, so setting
 * error after load still takes effect.
 */
package com.lanvivia.voicemodel.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads an order's H5 pay URL in a hidden WebView attached to a screen's root. A redirect to a
 * non-web scheme (the pay app) opens that app; a load failure or a pay app that is not installed
 * calls the error callback. release() detaches and destroys the WebView.
 */
public class WebUtils {
    /**
     * A single instance for the app; each into overwrites its fields.
     */
    private static final WebUtils INSTANCE = new WebUtils();
    private ViewGroup root;
    private WebView webView;
    private Runnable error;

    public static WebUtils INST() {
        return INSTANCE;
    }

    /**
     * release first destroys the earlier WebView and clears the earlier error callback.
     */
    public WebUtils into(ViewGroup root) {
        release();
        this.root = root;
        return this;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebUtils load(String url) {
        // Without a root from into, load does nothing and returns.
        if (root == null) {
            return this;
        }
        // The WebView is built on the root's context.
        webView = new WebView(root.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // http and https stay inside the WebView; any other scheme goes to the system as a
                // view intent.
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    return false;
                }
                try {
                    // NEW_TASK lets this start even when the context is not an activity; when no
                    // app handles the scheme, the exception lands in the catch.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                    LogUtil.e("pay app", e);
                    fail();
                }
                // true stops the WebView from trying to load the non-web scheme itself.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError err) {
                // Only failures of the page itself count; a failed image or script on the page is
                // ignored.
                if (request.isForMainFrame()) {
                    fail();
                }
            }
        });
        // Attached at 1x1 pixel so the page loads and runs in the view tree while taking no
        // visible space.
        root.addView(webView, new ViewGroup.LayoutParams(1, 1));
        webView.loadUrl(url);
        return this;
    }

    public WebUtils error(Runnable error) {
        this.error = error;
        return this;
    }

    private void fail() {
        if (error != null) {
            error.run();
        }
    }

    /**
     * Detaches before destroy; root and error are cleared even when there is no WebView, so a
     * later load without into does nothing.
     */
    public void release() {
        if (webView != null) {
            if (root != null) {
                root.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        root = null;
        error = null;
    }
}
