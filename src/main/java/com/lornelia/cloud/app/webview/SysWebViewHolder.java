/*
 * Builds and drives a platform WebView: initWebView configures it and adds it to the container,
 * the navigation and reload methods forward to it, and destroy tears it down. File chooser
 * requests start an activity with request code 2 and are answered in onActivityResult. Static
 * helpers write login and response cookies for the site domain through the shared CookieManager,
 * so they work without a holder.
 */
package com.lornelia.cloud.app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lornelia.cloud.bean.CheckLoginBean;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.BrowserUtils;
import com.lornelia.cloud.util.PartnerUtil;

import java.io.File;
import java.util.Map;

/**
 * The system engine's web view holder.
 */
public class SysWebViewHolder extends WebViewHolder {

    /**
     * Cookies are set for this host with a leading-dot Domain attribute, so its subdomains receive
     * them too.
     */
    private static final String DOMAIN = "lanvivia.com";

    private SysWebView webView;
    /**
     * The page's pending file-chooser callback, held from onShowFileChooser until onActivityResult
     * answers it once.
     */
    private ValueCallback<Uri[]> fileCallbackArray;

    public SysWebViewHolder(Activity activity, ProgressBar progressBar) {
        super(activity, progressBar);
    }

    public static SysWebViewHolder instance(Activity activity, ProgressBar progressBar) {
        return new SysWebViewHolder(activity, progressBar);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void initWebView(FrameLayout container) {
        webView = new SysWebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        // Pages are always fetched from the network, never from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Appends a marker to the default user agent rather than replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + "DLBrowser");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Fixed at 100 so the system font-size setting does not rescale page text.
        settings.setTextZoom(100);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The holder's handleUrl decides; returning true keeps the WebView from loading
                // the URL itself.
                return handleUrl(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true promises to answer this callback later; request code 2 here must
                // match the check in onActivityResult.
                fileCallbackArray = filePathCallback;
                activity.startActivityForResult(createUploadIntent(), 2);
                return true;
            }
        });
        // Exposes the activity's annotated methods to page scripts under the name dalong.
        webView.addJavascriptInterface(activity, "dalong");
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initCookie() {
        // Login cookies are written only when the domain has none, so an existing session cookie
        // is not overwritten.
        if (TextUtils.isEmpty(CookieManager.getInstance().getCookie(DOMAIN))) {
            setLoginCookies(AppCache.getLoginInfo());
        }
    }

    @Override
    public String getCurrentUrl() {
        return webView == null ? null : webView.getUrl();
    }

    @Override
    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    @Override
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // With no page history, or before initWebView, back leaves the screen through the
            // activity.
            activity.onBackPressed();
        }
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 2 || fileCallbackArray == null) {
            return;
        }
        // A returned content URI wins; failing that, on RESULT_OK an existing photo at photoPath
        // is used. A cancel gives an empty array, which still answers the page.
        Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
        if (result == null && resultCode == Activity.RESULT_OK && photoPath != null && new File(photoPath).exists()) {
            result = Uri.fromFile(new File(photoPath));
        }
        fileCallbackArray.onReceiveValue(result != null ? new Uri[]{result} : new Uri[]{});
        // Cleared so a later result for code 2 is ignored until the page opens the chooser again.
        fileCallbackArray = null;
    }

    @Override
    public void destroy() {
        if (webView != null) {
            // The page is blanked and its history cleared, then the view is removed from its
            // parent before destroy is called on it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    public static void setLoginCookies(CheckLoginBean data) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        // The partner-code cookie is written on every call; the login's own cookies follow only
        // when data is not null and its ckw flag is true.
        manager.setCookie(DOMAIN, "lCoH_2132_param_pub=" + Uri.encode(PartnerUtil.getPartnerCode()) + ";Domain=." + DOMAIN + ";path=/");
        if (data != null && BrowserUtils.isTrue(data.getCkw())) {
            setCookie(data.getCkd());
        }
    }

    public static void syncCookies(Response<?> response) {
        // The same flag rule as setLoginCookies, applied to a response's cookie map.
        if (BrowserUtils.isTrue(response.getCkw())) {
            setCookie(response.getCkd());
        }
    }

    public static void setCookie(Map<String, String> cookies) {
        if (cookies == null) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            // Values are URI-encoded, so a value "a b" is stored as a%20b; keys are written as
            // they are.
            manager.setCookie(DOMAIN, entry.getKey() + "=" + Uri.encode(entry.getValue()) + ";Domain=." + DOMAIN + ";path=/");
        }
    }
}
