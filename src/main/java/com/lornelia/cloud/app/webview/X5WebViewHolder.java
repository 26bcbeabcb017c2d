/*
 * The X5 engine's holder adds only a factory and a static cookie writer to WebViewController.
 * setCookie writes each entry of a map into the X5 cookie store.
 */
package com.lornelia.cloud.app.webview;

import android.app.Activity;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.CookieManager;

import java.util.Map;

/**
 * The X5 engine's web view holder (used below Android 6).
 */
public class X5WebViewHolder extends WebViewController {

    public X5WebViewHolder(Activity activity, ProgressBar progressBar) {
        super(activity, progressBar);
    }

    public static X5WebViewHolder instance(Activity activity, ProgressBar progressBar) {
        return new X5WebViewHolder(activity, progressBar);
    }

    /**
     * A null map is ignored. Each entry becomes one cookie with its value URI-encoded and scoped
     * to the site's domain and root path, so a repeated name replaces the earlier cookie.
     */
    public static void setCookie(Map<String, String> cookies) {
        if (cookies == null) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            manager.setCookie("lanvivia.com", entry.getKey() + "=" + android.net.Uri.encode(entry.getValue()) + ";Domain=.lanvivia.com;path=/");
        }
    }
}
