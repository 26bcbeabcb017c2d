package com.lornelia.cloud.app.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.util.SteamAccountHelper;

import java.io.File;

/**
 * A web view the screens drive without knowing which engine (system or X5) is behind it.
 */
public abstract class WebViewHolder {

    protected final Activity activity;
    protected final ProgressBar progressBar;
    /** Where a photo taken for a file upload is written. */
    protected String photoPath;

    protected WebViewHolder(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    public abstract void initWebView(FrameLayout container);

    public abstract void initCookie();

    public abstract String getCurrentUrl();

    public abstract boolean canGoBack();

    public abstract void goBack();

    public abstract void loadUrl(String url);

    public abstract void reload();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void destroy();

    /** A recharge link that is no web page (a payment app's scheme) goes to the app that handles it. */
    public void dispatchSocialRecharge(String url) {
        if (!url.startsWith("http")) {
            handleUrl(url);
        }
    }

    /**
     * Web pages load in the view, except the Steam login's return page, which binds the Steam id it
     * names; any other scheme is handed to the app that opens it.
     */
    protected boolean handleUrl(String url) {
        if (url.startsWith("https://" + SteamAccountHelper.REALM + "/signin/") && activity instanceof WebViewActivity) {
            bindSteam((WebViewActivity) activity, Uri.parse(url).getQueryParameter("openid.claimed_id"));
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // no app for this scheme
        }
        return true;
    }

    /** The claimed id is Steam's .../openid/id/&lt;steam id&gt;; the bind's outcome goes to the page's Steam listener. */
    private static void bindSteam(WebViewActivity page, String claimedId) {
        String steamId = claimedId == null ? "" : claimedId.substring(claimedId.lastIndexOf('/') + 1);
        SteamAccountHelper.bindSteamAccount2(steamId, new SteamAccountHelper.ResultCallback<Object>() {
            @Override
            public void success(Object data) {
                page.bindSteamResult(true, null);
            }

            @Override
            public void error(int code, String message) {
                page.bindSteamResult(false, message);
            }
        });
    }

    protected Intent createUploadIntent() {
        photoPath = new File(activity.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        return Intent.createChooser(pick, null);
    }

    /** Stores the cookies a successful response carries for the web pages. */
    public static void addCookie(Response<?> response) {
        SysWebViewHolder.syncCookies(response);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WebViewController.syncCookies(response);
        }
    }
}
