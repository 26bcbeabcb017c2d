/*
 * Hosts one WebView inside an activity: attach builds the view, configures its settings and
 * callbacks, and adds it to a container, and later calls such as loadUrl, reload, goBack and
 * destroy act on that same view, so attach must run first. Page callbacks drive the shared
 * progress bar, link clicks go through handleUrl, and downloads are handed to an external app. A
 * file-chooser request stores the page's callback in a field and starts an activity for result,
 * and onActivityResult must be forwarded here with request code 1 or 2 to answer and clear it.
 * Static helpers write the site's cookies from login data or a response.
 */
package com.lornelia.cloud.app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lornelia.base.util.ViewUtils;
import com.lornelia.cloud.bean.CheckLoginBean;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.log.AppLog;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.BrowserUtils;
import com.lornelia.cloud.util.PartnerUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.Map;

/**
 * Implements DownloadListener so the WebView it creates can report downloads back to
 * onDownloadStart.
 */
public class WebViewController extends BaseWebViewDelegate implements DownloadListener {

    /**
     * Created by attach and set back to null by destroy, so it is null before attach and after a
     * successful destroy.
     */
    private WebView webView;

    /**
     * The activity and progressBar used throughout the callbacks below are inherited from the base
     * delegate that this constructor fills.
     */
    public WebViewController(Activity appContext, ProgressBar progressBar) {
        super(appContext, progressBar);
    }

    /** A download link opens in the system (the browser downloads it), as in WebViewActivity. */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Any failure here, such as no app able to handle the URL or a malformed URL, is swallowed
        // so the page stays usable.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
        }
    }

    @Override
    public void destroy() {
        if (null != webView) {
            // An empty page is loaded before the history is cleared, and the view is removed from
            // its parent before destroy. If any step throws, for example when the view has no
            // parent, the remaining steps are skipped and the field keeps its reference.
            try {
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                //其余功能继续执行
            }
        }
    }

    @Override
    public void getHeight2() {
        webView.getView().getHeight();
    }

    @Override
    public void getWidth2() {
        webView.getView().getWidth();
    }

    @Override
    public void goBack() {
        // The copied list is a snapshot taken before navigating, so the index arithmetic below is
        // relative to the entry current at call time.
        WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
        String curUrl = webView.getUrl();
        int step = -1;
        String backUrl = null;
        // The loop steps one entry further back each time, starting at -1, until it finds an entry
        // that is neither a login page nor the current URL, then jumps there in a single call.
        // Example: with history [home, login, detail] at index 2, step -1 hits login, step -2
        // reaches home, and the view goes back two entries.
        while (webView.canGoBackOrForward(step)) {
            backUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() + step).getUrl();
            //排除app_login.php界面
            if (!backUrl.contains("app_login.php") && !curUrl.equals(backUrl)) {
                webView.goBackOrForward(step);
                break;
            }
            step--;
            // backUrl is reset after every rejected entry, so it stays non-null only if a jump
            // happened.
            backUrl = null;
        }
        // With no usable entry behind the current page, the activity's own back handling runs
        // instead.
        if (null == backUrl) {
            activity.onBackPressed();
        }
        //直接跳过登陆界面
        if (mWebBackForwardList.getSize() == 2 && curUrl.contains("app_login.php")) {
            activity.onBackPressed();
        }

    }

    @Override
    public void initCookie() {
        // Only the presence of cookies is logged, never their values. When none exist for the
        // domain, they are rebuilt from the cached login info, and that rebuild first clears every
        // stored cookie.
        String cookies = CookieManager.getInstance().getCookie("lanvivia.com");
        AppLog.verbose("---initCookie--> " + (TextUtils.isEmpty(cookies) ? "none" : "present"));
        if (TextUtils.isEmpty(cookies)) {
            setLoginCookies(AppCache.getLoginInfo());
        }
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public static WebViewController create(Activity appContext, ProgressBar progressBar) {
        return new WebViewController(appContext, progressBar);
    }


    @Override
    public void attach(FrameLayout container) {
        // A new view is built on each call. The field is replaced without destroying or removing a
        // view made by an earlier call.
        webView = new WebView(activity);
        configureSettings(webView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        container.addView(webView);
    }

    /**
     * Pending callback for the single-Uri openFileChooser variants, which use request code 1. It
     * is cleared once onActivityResult answers it.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending callback for onShowFileChooser, which uses request code 2. It is cleared once
     * answered.
     */
    private ValueCallback<Uri[]> fileCallbackArray;

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings(WebView webView) {
        webView.getSettings();
        // All setup sits in one try block, so if any call throws, the later steps are skipped,
        // including the clients and the JavaScript interface, and the view keeps its defaults.
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            // Every page load goes to the network instead of the cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // The marker is appended to the default agent string with no separating space.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "DLBrowser");
            // Together with overview mode, pages are laid out at their viewport width and zoomed
            // out to fit the screen.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // A fixed 100 percent text zoom keeps the system font scale from resizing page text.
            webSettings.setTextZoom(100);
            webView.setDownloadListener(this);//设置下载监听
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (progressBar != null && View.GONE != progressBar.getVisibility()) {
                        ViewUtils.fadeOut(progressBar,true);
                    }

                    // html加载完成之后，开始加载图片
                    if (Build.VERSION.SDK_INT < 19) {
                        if (null != WebViewController.this.webView && null != WebViewController.this.webView.getSettings()
                                && !WebViewController.this.webView.getSettings().getLoadsImagesAutomatically()) {
                            WebViewController.this.webView.getSettings().setLoadsImagesAutomatically(true);
                        }
                    }

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Shown at each navigation start; onProgressChanged then updates the bar and
                    // hides it.
                    progressBar.setVisibility(View.VISIBLE);

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                                            String failingUrl) {
                    // Load errors are only logged; the WebView shows whatever it shows by default.
                    AppLog.printLog("BY", "web err0:" + description);
                }

                @Override
                public void onReceivedHttpError(WebView view,
                                                WebResourceRequest request, WebResourceResponse errorResponse) {
                    AppLog.printLog("BY", "web onReceivedHttpError " + errorResponse.getData());
                    // The status code is read only on API 21 and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        AppLog.printLog("BY", "errResponse code: " + errorResponse.getStatusCode());
                    }

                }

                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    // Every SSL error cancels the load, without a prompt.
                    handler.cancel();
                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true means the app handled the URL, and false lets the WebView
                    // load it itself.
                    return handleUrl(url);
                }


                @Override
                public void onReceivedError(WebView view,
                                            WebResourceRequest request, WebResourceError error) {
                    AppLog.printLog("BY", "web ERROR = " + error.toString());
                }


            });
            webView.setWebChromeClient(new WebChromeClient() {

                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                    fileCallback = valueCallback;
                    // Request code 1 routes the result to fileCallback in onActivityResult.
                    activity.startActivityForResult(createUploadIntent(), 1);
                }


                @Override
                public void onProgressChanged(WebView webView, int i) {
                    AppLog.printLog("WebProgress", "progress;" + i);
                    if (progressBar != null) {
                        // Above 95 the bar fades out, which can happen before onPageFinished. At
                        // 95 or below it is made visible again if hidden and set to the value, so
                        // 40 fills 40 units of the bar.
                        if (i > 95) {
                            if (progressBar != null && View.GONE != progressBar.getVisibility()) {
                                ViewUtils.fadeOut(progressBar, true);
                            }
                        } else {
                            if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            progressBar.setProgress(i);
                        }
                    }
                    super.onProgressChanged(webView, i);
                }

                @Override
                @SuppressLint("NewApi")
                public boolean onShowFileChooser(WebView webView,
                                                 ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // Returning true tells the WebView the app will answer this callback. Request
                    // code 2 ties the picked file back to fileCallbackArray.
                    fileCallbackArray = filePathCallback;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
                    activity.startActivityForResult(chooserIntent, 2);
                    return true;
                }

                @Override
                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                    fileCallback = valueCallback;
                    activity.startActivityForResult(createUploadIntent(), 1);
                }

                public void openFileChooser(ValueCallback<Uri> valueCallback) {
                    fileCallback = valueCallback;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    // Unlike the other single-Uri variants, this one offers a plain chooser for
                    // any openable file instead of createUploadIntent.
                    activity.startActivityForResult(Intent.createChooser(i, "upload ok"), 1);
                }

            });
            // Exposes the activity object to page scripts under the global name dalong.
            webView.addJavascriptInterface(activity, "dalong");

            // KITKAT is API 19, the same threshold onPageFinished checks, so older versions start
            // with images off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            } else {
                webView.getSettings().setLoadsImagesAutomatically(false);
            }
        } catch (Exception e) {
            //系统webview出现错误
        }
    }


    @Override
    public String getCurrentUrl() {
        // This is the only accessor here that tolerates a missing view, returning null.
        return webView == null ? null : webView.getUrl();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 answers fileCallback with the returned Uri on RESULT_OK, or with null otherwise,
        // including on cancel.
        if (requestCode == 1) {
            if (fileCallback == null)
                return;
            Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
            // 没有返回数据时使用拍照保存的文件
            if (result == null && data == null && resultCode == Activity.RESULT_OK) {
                File imageFile = new File(photoPath);
                if (imageFile.exists()) {
                    result = Uri.fromFile(imageFile);
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            fileCallback.onReceiveValue(result);
            fileCallback = null;

        }
        else if (requestCode == 2) {
            if (fileCallbackArray == null)
                return;
            Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
            // A cancelled or empty pick sends an empty array rather than null.
            if (result != null)
                fileCallbackArray.onReceiveValue(new Uri[]{result});
            else
                fileCallbackArray.onReceiveValue(new Uri[]{});
            fileCallbackArray = null;
        }
    }

    /**
     * Clears every cookie in the shared store, then writes a partner cookie for the site domain.
     * When the login data's ckw flag passes BrowserUtils.isTrue, it also writes each ckd entry.
     * With null data, only the partner cookie is set.
     */
    public static void setLoginCookies(CheckLoginBean data) {

		// Must exist before CookieSyncManager.getInstance() is used in the pre-21 branch below.
		CookieSyncManager.createInstance(DalongApplication.getInstance().getApplicationContext());

		//清除上次保存的Cookie
		CookieManager.getInstance().removeAllCookie();
		CookieManager.getInstance().removeSessionCookie();

		// The partner code is URI-encoded so characters such as ';' or '=' cannot split the cookie
		// string. The leading dot in Domain also covers subdomains.
		String cookie = "lCoH_2132_param_pub=" + Uri.encode(PartnerUtil.getPartnerCode()) + ";Domain=" + ".lanvivia.com;path=/";

		CookieManager cookieManager = CookieManager.getInstance();
		// On API 21 and later, flush persists the cleared state. Older versions sync through
		// CookieSyncManager instead.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			cookieManager.removeSessionCookies(null);
			cookieManager.flush();
		} else {
			cookieManager.removeSessionCookie();
			CookieSyncManager.getInstance().sync();
		}
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie("lanvivia.com", cookie);

		if (null == data) {
            return;
        }

		if (BrowserUtils.isTrue(data.getCkw())) {
            setCookiesFromMap(cookieManager, data.getCkd());
        }
        AppLog.verbose("----setCookie----> "
                + !TextUtils.isEmpty(CookieManager.getInstance().getCookie("lanvivia.com")));
	}

    /**
     * Unlike setLoginCookies, this adds cookies on top of the existing ones without clearing
     * anything. The response must be non-null.
     */
    public static void syncCookies(Response response) {
        if (BrowserUtils.isTrue(response.getCkw())) {
            CookieManager cookieManager = CookieManager.getInstance();
            setCookiesFromMap(cookieManager, response.getCkd());
        }
    }

    /**
     * Each entry becomes key=encodedValue;Domain=.site;path=/, so an entry of uid with value "a b"
     * gives uid=a%20b. Keys are not encoded. A null map adds nothing, and a cookie with the same
     * name, domain and path replaces the stored one.
     */
    private static void setCookiesFromMap(CookieManager manager, Map<String, String> map) {
        if (null == map) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String newCookie = entry.getKey() + "=" + Uri.encode(entry.getValue()) +
                    ";Domain=" + ".lanvivia.com" + ";path=/";
            manager.setCookie("lanvivia.com", newCookie);
        }
    }
}
