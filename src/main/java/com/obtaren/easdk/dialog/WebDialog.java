/*
 * Shows a web page inside a dialog that has a close icon. onCreateView inflates web_view,
 * configures the WebView with JavaScript on and file access off, sizes it from the screen and
 * starts loading the URL. setUiBeforShow only wires the close icon. Only the close is reported
 * through uploadEvent, and the dialog has no click listener.
 */
package com.obtaren.easdk.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtaren.easdk.R;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class WebDialog extends BaseDialog<WebDialog> {
    private static final String TAG = "WebDialog";

    private Context context;
    /**
     * Loaded once, in onCreateView, as soon as the view is built.
     */
    private String h5Url;
    private String dialogID;
    /**
     * Created in onCreateView and destroyed by the close icon; it is null until the view is built.
     */
    private WebView webView;
    private ImageView backView;

    public WebDialog(Context context, String dialogID, String h5Url) {
        super(context);
        this.context = context;
        this.h5Url = h5Url;
        this.dialogID = dialogID;
    }

    @Override
    public View onCreateView() {
        LogUtils.d(TAG, "onCreateView");
        this.widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.web_view, null);
        webView = (WebView) inflate.findViewById(R.id.webview_h5);
        backView = (ImageView) inflate.findViewById(R.id.ad_back);

        WebSettings settings = webView.getSettings();
        //启用JavaScript
        settings.setJavaScriptEnabled(true);
        //隐藏缩放控件
        settings.setDisplayZoomControls(false);
        //设置是否允许访问文件数据
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        //设置WebView是否使用其内置的变焦机制
        settings.setBuiltInZoomControls(true);
        //设置此属性，可任意比例缩放
        settings.setUseWideViewPort(true);
        //缩放至屏幕大小
        settings.setLoadWithOverviewMode(true);
        //设置是否支持Viewport属性
        settings.setUseWideViewPort(true);
        //支持通过JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);

        //自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);

        DisplayMetrics dm = new DisplayMetrics();

        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Assumes a RelativeLayout parent. On a 1080 x 1920 screen the WebView becomes 864 x 960
        // pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        params.width = (int) (width * 0.80);  // 宽度为屏幕宽度80%
        params.height = (int) (height * 0.5); // 高度为屏幕高度50%

        webView.setLayoutParams(params);
        LogUtils.i(TAG, "width = " + width + "; height = " + height);
        webView.loadUrl(h5Url);

        return inflate;

    }

    @Override
    public void setUiBeforShow() {
        LogUtils.d(TAG, "setUiBeforShow");
        // The close handler tears the WebView down, so this instance must not be used again
        // afterwards.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG, "backView dismiss");
                CommonUtils.uploadEvent("$closeDialog", 3,dialogID);
                dismiss();
                // Loading is stopped and the view is detached from its parent before destroy,
                // because destroy is meant for a WebView that has already been removed from the
                // view hierarchy.
                webView.stopLoading();
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
            }
        });
    }
}
