/*
 * Hosts a single web page inside a native screen and exposes this activity's @JavascriptInterface
 * methods to that page, so the page can trigger sharing, payment, navigation, image saving and
 * account actions. The static startActivity overloads pack the URL, title, share and
 * return-to-game options into intent extras. initViews then picks a WebViewHolder, and
 * initTitleAndGetUrl reads those extras, rewrites the URL, wires the title bar and loads the page.
 * Back handling from the title bar, the hardware key and the socialListBack bridge checks
 * returnGameStream and the holder's current URL and history before closing. Share results come
 * back through MyUMShareListener, which reports to the server and may reload the page.
 */
package com.lornelia.cloud.app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountbinding.AccountSafeActivity;
import com.lornelia.cloud.app.accountinfo.AccountInfoActivity;
import com.lornelia.cloud.app.home.newhomepage.HomePageActivityNew;
import com.lornelia.cloud.app.miit.OaidHelper;
import com.lornelia.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;
import com.lornelia.cloud.app.setting.SettingActivity;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.util.ActivityStack;
import com.lornelia.cloud.util.AndroidBug5497Workaround2;
import com.lornelia.cloud.util.ApkInstaller;
import com.lornelia.cloud.util.AppConstants;
import com.lornelia.cloud.util.ClickThrottle;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.CustomerServiceHelper;
import com.lornelia.cloud.util.DateHelper;
import com.lornelia.cloud.util.DebugLog;
import com.lornelia.cloud.util.IdcSelector;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.IntentUtil;
import com.lornelia.cloud.util.MediaSaver;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.cloud.util.PartnerDataManager;
import com.lornelia.cloud.util.PayManager;
import com.lornelia.cloud.util.PayManagerNew;
import com.lornelia.cloud.util.PermissionData;
import com.lornelia.cloud.util.PopupManager;
import com.lornelia.cloud.util.PrivacyUtil;
import com.lornelia.cloud.util.RemoteDataUtil;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.RxBus;
import com.lornelia.cloud.util.RxUtils;
import com.lornelia.cloud.util.SnackbarUtils;
import com.lornelia.cloud.util.SoftKeyBoardListener;
import com.lornelia.cloud.util.SteamAccountHelper;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ToastUtil2;
import com.lornelia.cloud.util.ViewHelper;
import com.lornelia.cloud.wiget.dialog.ChargeDialog;
import com.lornelia.cloud.wiget.dialog.HintDialog;
import com.lornelia.cloud.wiget.dialog.InviteShareGuideDialog;
import com.lornelia.cloud.wiget.dialog.KingCardDialog;
import com.lornelia.cloud.wiget.dialog.ShareDialog;
import com.lornelia.cloud.wiget.dialog.ShareGameThemeDialog;
import com.lornelia.cloud.wiget.dialog.ShareSuccessDialog;
import com.lornelia.cloud.wiget.popupwindow.PayPopup;
import com.lornelia.cloud.wiget.popupwindow.WebViewMenuPopup;
import com.lornelia.cloud.wiget.popupwindow.WxBindPopup;
import com.lornelia.cloud.wxapi.WechatLoginUtils;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.AppLogger;
import com.lornelia.dlbaselib.util.PermissionUtils;
import com.lornelia.dlbaselib.util.SignUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import app.config.SettingsHolder;

import event.RefreshEvent2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import response.ApiResponse2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import statusbar.ImmersiveUtil;

public class WebViewActivity extends BaseAcitivity implements DownloadListener {
    /**
     * Intent extra keys read back in initTitleAndGetUrl; the URL under URL_KEY may arrive
     * URL-encoded, which the URL_IS_ENCODER extra signals.
     */
    public static final String                   URL_KEY                           = "webViewActUrl";
    // 传 "url" 时表示URL需要decode解码
    public static final String                   URL_IS_ENCODER                      = "webViewEncoder";
    @BindView(R.id.webViewAct_progressBar)
    ProgressBar                                  mProgressBar;
    @BindView(R.id.webViewAct_errView)
    View                                         mErrView;
    public static final String                   TITLE_KEY                         = "webViewActTitle";
    /**
     * Page address taken from the intent, then decoded and extended with channel parameters in
     * initTitleAndGetUrl. Reloads after a network change or an error-view tap reuse this value,
     * not the page the user has navigated to.
     */
    private String                               mUrl;
    /**
     * Set together with mShareType only by commonShare. While mShareType is non-empty, every later
     * share result reports a share task with these values, and nothing in this class clears them.
     */
    private String                               mShareParams;
    public final static int                      FILECHOOSER_RESULTCODE            = 1;
    public final static int                      FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    public static final String                   EVENT_TITLE_KEY                     = "recharge_title";
    public static final String                   CE_EVENT_POSITION_KEY             = "ce_event_position";
    public static final String                   TRIGGER_NUMBER_KEY                = "trigger_number";
    public static final String                   IT_SHARE_TITLE                    = "share_title";
    public static final String                   IT_SHARE_DESC                     = "share_desc";
    public static final String                   IT_SHARE_ICON                     = "share_icon";
    public static final String                   KEY_IS_SHARE                      = "isShare";
    public static final String                   NEED_RETURN_GAME                  = "need_return_game";
    public static final String                   RETURN_PRODUCT_CODE               = "return_product_code";
    private static final String                  FIT_SYSTEM_WINDOW                 = "fitSystemWindow";

    private final boolean                        isCanShare                        = true;
    private String                               mShareType;
    private WxBindPopup                          mWxBindPop;
    private PayPopup                             mPayPop;
    /**
     * Wrapper around the actual WebView, chosen by API level in initViews; every load, reload,
     * history and current-URL call goes through it, so it must exist before any other method
     * touches the page.
     */
    private WebViewHolder                        mWebViewHolder;


    //是否向页面刷新数据
    private boolean mNeedRefreshPage = false;
    /**
     * Set once the user presses a button in the invite-share success dialog; from then on
     * inviteShare results skip the share task and the dialog.
     */
    private boolean                              mShareInvite;
    private String                               mTitle, mInviteShareTitle, mInviteShareDesc, mInviteShareUrl;
    public static final String                   EXTRA_JASON                       = "extra_json";

    /**
     * Read from NEED_RETURN_GAME; returnGameStream consumes it, so the return-to-game path runs at
     * most once per activity instance.
     */
    private boolean mNeedReturnGame;
    @BindView(R.id.fl_webview)
    FrameLayout mFlWebView;
    private String mProductCode;
    /**
     * Tracks whether the invite-share popup is on screen, so that keyboard show and hide events
     * and the open/close bridges toggle it without showing it twice.
     */
    private boolean mInviteSharePop;

    /**
     * Zero means the plain ShareDialog; specialShare sets it to 2 and shareSource sets it to any
     * given value. It is not reset, so every later share from this screen uses the same value.
     */
    private int sourceType = 0;

    public WebViewActivity() {
    }

    /**
     * The three recharge URLs are gated by App.getFixedValue: "1" opens the page, "2" shows a
     * ChargeDialog instead, and any other value does nothing. Every other URL opens directly
     * without the share button.
     */
    public static void startActivity(Context context, String title, String url) {
        if (AppConstants.ADD_MONEY_URL.equals(url) || AppConstants.RECHARGE_RESTRUCTION_URL_ALT.equals(url) || AppConstants.PRE_SELL_PAY_URL_ALT.equals(url)) {
            if ("1".equals(App.getFixedValue())) {
                WebViewActivity.startActivity(context, title, url, false);
            } else if ("2".equals(App.getFixedValue())) {
                new ChargeDialog(context).show();
            }
        } else {
            WebViewActivity.startActivity(context, title, url, false);
        }
    }

    public static void startActivity(Context context, String title, String url, boolean isShare, boolean needReturnGame, String productCode) {
        startActivity(context, title, url, isShare, null, null, null, needReturnGame, productCode);
    }

    public static void startActivity(Context context, String title, String url, boolean isShare) {
        startActivity(context, title, url, isShare, null, null, null);
    }

    public static void startActivity(Context context, String title, String url, boolean isShare, String shareIcon, String shareTitle, String shareDesc) {
        startActivity(context, title, url, isShare, shareIcon, shareTitle, shareDesc, false, "");
    }

    /**
     * Every other overload ends here. All options become intent extras that initTitleAndGetUrl
     * reads back; null share fields are stored as null, and the share button then falls back to
     * the page title and the app name.
     */
    public static void startActivity(Context context, String title, String url, boolean isShare, String shareIcon, String shareTitle, String shareDesc, boolean needReturnGame, String productCode) {
        Intent it = null;
        // A null context falls back to the application instance, so callers without an activity
        // can still open a page.
        if (context != null) {
            it = new Intent(context, WebViewActivity.class);
        } else {
            it = new Intent(DalongApplication.getInstance(), WebViewActivity.class);
        }
        // A missing title is left out, and initTitleAndGetUrl later substitutes the app name.
        if (title != null) {
            it.putExtra(TITLE_KEY, title);
        }
        it.putExtra(URL_KEY, url);
        it.putExtra(KEY_IS_SHARE, isShare);
        it.putExtra(NEED_RETURN_GAME, needReturnGame);
        it.putExtra(RETURN_PRODUCT_CODE, productCode);
        it.putExtra(IT_SHARE_ICON, shareIcon);
        it.putExtra(IT_SHARE_DESC, shareDesc);
        it.putExtra(IT_SHARE_TITLE, shareTitle);

        // The flag is always added because starting an activity from a non-activity context such
        // as the application requires a new task.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context == null) {
            DalongApplication.getInstance().startActivity(it);
        } else {
            context.startActivity(it);
        }
    }

    public static String getFinalUrl(String title, String cePosition, String triggerNumber, String url) {
        return url != null && !url.contains("?")
                ? url + "?ce_event_position=" + cePosition + "&trigger_number=" + triggerNumber + "&title=" + title
                : url + "&ce_event_position=" + cePosition + "&trigger_number=" + triggerNumber + "&title=" + title;
    }


    /**
     * 保存 Steam 绑定结果的回调后打开页面
     */
    public static void startSteamAuthActivity(Context context, String title, String url, SteamAccountHelper.ResultCallback listener) {
        // The callback is kept in a static field because the activity instance that later calls
        // bindSteamResult is created from the intent and cannot receive the object directly; a
        // second call replaces the earlier callback.
        mOnSteamListener=listener;
        if (AppConstants.ADD_MONEY_URL.equals(url) || AppConstants.RECHARGE_RESTRUCTION_URL_ALT.equals(url) || AppConstants.PRE_SELL_PAY_URL_ALT.equals(url)) {
            if ("1".equals(App.getFixedValue())) {
                WebViewActivity.startActivity(context, title, url, false);
            } else if ("2".equals(App.getFixedValue())) {
                new ChargeDialog(context).show();
            }
        } else {
            WebViewActivity.startActivity(context, title, url, false);
        }
    }
    private static SteamAccountHelper.ResultCallback mOnSteamListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void initTitleBar() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AndroidBug5497Workaround2(this);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Below API 23 the page runs in X5WebViewHolder, otherwise in SysWebViewHolder; both get
        // the progress bar to drive.
        if (Build.VERSION.SDK_INT < 23) {
            mWebViewHolder = X5WebViewHolder.instance(this, mProgressBar);
        } else {
            mWebViewHolder = SysWebViewHolder.instance(this, mProgressBar);
        }
        // Order matters: the WebView is attached to the frame and cookies are set before
        // initTitleAndGetUrl issues the first loadUrl, and the keyboard listener needs
        // mWebViewHolder for its URL checks.
        IntentUtil.handleDalongScheme(getIntent(), "");
        mWebViewHolder.initWebView(mFlWebView);
        mWebViewHolder.initCookie();
        initTitleAndGetUrl();
        keyBoard();
    }

    private void keyBoard() {
        // Only on the share-optimize page: when the keyboard hides, the invite popup is shown
        // again with the texts last passed to openInviteShare, and when the keyboard shows, a
        // visible popup is dismissed so it does not cover the input.
        SoftKeyBoardListener.attach(this, new SoftKeyBoardListener.KeyBoardCallback() {
            @Override
            public void keyBoardHide(int height) {
                if (isShareOptimize()) {
                    if (!mInviteSharePop) {
                        // The popup calls are posted onto mFlWebView so they run on the UI thread
                        // after the current layout pass.
                        mFlWebView.post(() -> {
                            PopupManager.getInstance().show(mContext, mFlWebView, mInviteShareTitle, mInviteShareDesc, mInviteShareUrl);
                            mInviteSharePop = true;
                        });
                    }
                }
            }

            @Override
            public void keyBoardShow(int height) {
                if (isShareOptimize() && mInviteSharePop) {
                    mFlWebView.post(() -> {
                        PopupManager.getInstance().dismiss();
                        mInviteSharePop = false;
                    });
                }
            }
        });
    }

    /**
     * These page checks use the holder's current URL, not mUrl, so they follow navigation inside
     * the page; an empty or null current URL makes each of them false.
     */
    private boolean isShareOptimize() {
        return !TextUtils.isEmpty(mWebViewHolder.getCurrentUrl()) && mWebViewHolder.getCurrentUrl().contains("activity/shareOptimize");
    }

    private boolean isWXPayResult() {
        // True only when the current URL holds both "rechargeRestruction" and "out_trade_no"; back
        // handling then closes the screen instead of stepping back through history.
        return !TextUtils.isEmpty(mWebViewHolder.getCurrentUrl()) && mWebViewHolder.getCurrentUrl().contains("rechargeRestruction") && mWebViewHolder.getCurrentUrl().contains("out_trade_no");
    }

    private boolean isUnicomCard() {
        return !TextUtils.isEmpty(mWebViewHolder.getCurrentUrl()) && mWebViewHolder.getCurrentUrl().contains("unicom/card/userInfo/fill");
    }


    /**
     * Acts only for QR URLs: it hides the title bar, goes fullscreen with a transparent status bar
     * that uses dark icons, extends into the display cutout on API 28 and up, and locks portrait.
     * It runs on every onResume, so these window flags are reapplied after returning.
     */
    private void setLandscape() {
        if (PrivacyUtil.isQrUrl(mUrl)) {
            ViewHelper.setViewsGone(true, getmTitleBar());
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            PrivacyUtil.hideNavigationBar(this);

            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The translucent-status flag is cleared above because it conflicts with drawing the
            // system bar background and setting a status bar colour here.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(0x00000000);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //Android P 开启凹口屏
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * 获取webview URL
     *
     * @return
     */
    public String getWebUrl() {

        // Returns "" instead of null, so callers can run string checks without a null test.
        return mUrl == null ? "" : mUrl;
    }

    /**
     * 初始化标题和webview
     */
    private void initTitleAndGetUrl() {
        // Reads every option the startActivity overloads stored; the fitSystemWindow flag turns on
        // immersive mode and hides the title bar.
        mTitle = getIntent().getStringExtra(TITLE_KEY);
        String encodeType = getIntent().getStringExtra(URL_IS_ENCODER);
        mUrl = getIntent().getStringExtra(URL_KEY);
        mNeedReturnGame = getIntent().getBooleanExtra(NEED_RETURN_GAME, false);
        mProductCode = getIntent().getStringExtra(RETURN_PRODUCT_CODE);
        if (getIntent().getBooleanExtra(FIT_SYSTEM_WINDOW, false)) {
            ImmersiveUtil.setImmersive(getWindow());
            ViewHelper.setViewsGone(true, getmTitleBar());
        }
        // This check and the one above run on the URL as passed in, before any decoding; the steps
        // after the decode see the decoded form.
        if (mUrl != null && mUrl.contains(AppConstants.RECHARGE_RESTRUCTION_URL)) {
            ViewHelper.setViewsGone(true, getmTitleBar());
            getmTitleBar().setStatusBarMode(1);
        }
        // Only the exact marker "url" triggers decoding. The single-argument URLDecoder.decode
        // uses the platform default charset.
        if(TextUtils.equals("url", encodeType)  && !TextUtils.isEmpty(mUrl)){
            mUrl = URLDecoder.decode(mUrl);
        }
        boolean isShare = getIntent().getBooleanExtra(KEY_IS_SHARE, false);
        // The share button is suppressed on limited builds even when the caller asked for it.
        isShare = isShare && !ApkInstaller.isLimitedVersion();
        TextView mRightText = getmTitleBar().getmTvRight();
        // The right-hand text starts hidden, and each branch below may reveal it. The share branch
        // runs last, so it overwrites the exchange label when both apply.
        mRightText.setVisibility(View.GONE);
        if (AppConstants.EXCHANGE_URL.equals(mUrl)) {
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(getString(R.string.exchange_management));
        }

        // On the time and bean record pages the right text is made visible with empty text and its
        // own click listener that opens the matching limit-record page; the title-bar action
        // handler ignores empty text.
        if (mUrl != null && mUrl.contains(AppConstants.TIME_RECORD_URL)) {
            mTitleBar.getmTvRight().setVisibility(View.VISIBLE);
            mTitleBar.getmTvRight().setText("");
            mTitleBar.getmTvRight().setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
            mTitleBar.getmTvRight().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(getContext(), "", AppConstants.TIME_LIMIT_RECORD_URL);
                        }
                    });
        }

        if (mUrl != null && mUrl.contains(AppConstants.BEAN_RECORD_URL)) {
            mTitleBar.getmTvRight().setVisibility(View.VISIBLE);
            mTitleBar.getmTvRight().setText("");
            mTitleBar.getmTvRight().setTextColor(ContextCompat.getColor(mContext, R.color.cl_3781FF));
            mTitleBar.getmTvRight().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(getContext(), "", AppConstants.BEAN_LIMIT_RECORD_URL);
                        }
                    });
        }

        // Recharge pages run without the native title bar, presumably drawing their own;
        // socialListBack handles leaving them.
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("rechargeRestruction")) {
            mTitleBar.setVisibility(View.GONE);
        }

        PartnerData data;
        // 拼接添加渠道ID
        if (!TextUtils.isEmpty(mUrl) && (mUrl.contains("activity.php") || mUrl.contains("alipay.php") || mUrl.contains("member.php?mod=gradeCreditsIndex")|| mUrl.contains("rechargeRestruction"))) {
            // Channel parameters are added only for the listed page types and only when partner
            // data exists; without it the URL loads unchanged.
            if ((data = PartnerDataManager.getPartnerData(this)) != null) {
                // The token is the partner app key followed by the partner id, encrypted with
                // CryptoUtils and then URL-encoded below.
                String delayS = data.getAppKey() + "" + data.getPartnalId();
                String au = CryptoUtils.encrypt(delayS);
                try {
                    if (!mUrl.contains("?")) {
                        mUrl = mUrl + "?channelcode=" + data.getChannelId() + "&versioncode=708";
                    } else {
                        mUrl = mUrl + "&channelcode=" + data.getChannelId() + "&versioncode=708";
                    }
                    // The settings label is appended straight after the encoded token with no
                    // separator of its own.
                    mUrl = mUrl + "&udid=" +
                            PermissionData.getInstance().getPhoneNumber() +
                            "&oaid=" + OaidHelper.getInstance().getOaid() +
                            "&token=" +
                            URLEncoder.encode(au, "UTF-8") + "" + SettingsHolder.INSTANCE.getLabel();

                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform supports, so this is not expected to
                    // run. If it did, mUrl would keep the channel parameters but lack udid, oaid
                    // and token.
                    e.printStackTrace();
                }
            }
        }
        // An empty title, from a missing extra or an empty string, becomes the app name, which the
        // share fallback below also uses.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = getString(R.string.app_name);
        }
        // Final copies for the listener; fUrl freezes the URL after rewriting, so the share button
        // always shares this address, not the current page.
        final String fTitle = mTitle;
        final String fUrl = mUrl;
        if (isShare) {
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(getString(R.string.share));
        }
        getmTitleBar().setCloseBtnShow(true);
        // Actions 1 and 2 go through the back logic, 3 and 6 act on whatever the right text
        // currently reads, and 8 closes the screen unless the return-to-game or card dialog path
        // takes over.
        getmTitleBar().setOnTitleBarClickListener(new DLTitleBar.OnTitleBarClickListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case 1:
                    case 2:
                        // Return to the game only once history is exhausted; the card page shows
                        // KingCardDialog with type 1, and the pay-result page closes rather than
                        // going back to the payment form.
                        if (!mWebViewHolder.canGoBack() && mNeedReturnGame && !TextUtils.isEmpty(mProductCode)) {
                            returnGameStream();
                        } else if (isUnicomCard()) {
                            unicomKingCard(1);
                        } else if (isWXPayResult()) {
                            finish();
                        } else if (mWebViewHolder.canGoBack()) {
                            mWebViewHolder.goBack();
                        } else {
                            finish();
                        }

                        break;
                    case 6:
                    case 3:
                        // The handler dispatches on the visible label text. An empty label, as on
                        // the record pages, does nothing here.
                        if (mRightText != null && mRightText.getText() != null &&
                                !TextUtils.isEmpty(mRightText.getText().toString())) {
                            if (getString(R.string.exchange_management).equals(mRightText.getText().toString())) {
                                new WebViewMenuPopup(WebViewActivity.this, new WebViewMenuPopup.WebViewMenuListener() {
                                    @Override
                                    public void onExchangeManagement() {
                                        startActivity(WebViewActivity.this, getString(R.string.exchange_management), AppConstants.EXCHANGE_GIFT_URL);
                                    }

                                    @Override
                                    public void onRedemptionRecord() {
                                        startActivity(WebViewActivity.this, getString(R.string.redemption_record), AppConstants.EXCHANGE_LOGS_URL);
                                    }
                                }).showAt(mRightText);
                            } else if (getString(R.string.share).equals(mRightText.getText().toString())) {
                                // Share texts fall back in steps: the title is the page title
                                // unless the share-title extra is non-blank, and the content is
                                // the app name unless the share-desc extra is non-blank; the icon
                                // may stay null.
                                Intent it = getIntent();
                                // 分享配置改为另外的参数
                                String shareTitle = fTitle;
                                String shareContent = getString(R.string.app_name);

                                String shareTitleExt = it.getStringExtra(IT_SHARE_TITLE);
                                if (!StringUtils.isBlank(shareTitleExt)) {
                                    shareTitle = shareTitleExt;
                                }

                                String shareContentExt = it.getStringExtra(IT_SHARE_DESC);
                                if (!StringUtils.isBlank(shareContentExt)) {
                                    shareContent = shareContentExt;
                                }

                                String shareIcon = it.getStringExtra(IT_SHARE_ICON);

                                showShareDialogIfHasPermission(shareIcon, shareTitle, shareContent, fUrl, new MyUMShareListener(""));
                            }
                        }
                        break;
                    case 8:

                        // On the card page KingCardDialog gets type 2, so its No button finishes
                        // instead of going back. Otherwise, when returnGameStream returns false,
                        // the keyboard is hidden before finishing.
                        if (isUnicomCard()) {
                            unicomKingCard(2);
                        } else if (!returnGameStream()) {
                            hideKeyBoard();
                            finish();
                        }


                        break;
                }
            }
        });
        AppLogger.log("", "TITLE = " + mTitle);
        getmTitleBar().setTitle(mTitle);
        // Nothing loads when the URL is empty, so the screen shows only the title bar.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebViewHolder.loadUrl(mUrl);
            // 调用前需要确保url已经解码
            mWebViewHolder.dispatchSocialRecharge(mUrl);
        }
    }

    /**
     * 执行返回游戏流程
     * @return
     */
    private boolean returnGameStream() {
        // Returns true only when a return was requested and a product code exists. Clearing the
        // flag afterwards makes the next call return false, which lets a second back press close
        // the screen.
        if (!mNeedReturnGame || TextUtils.isEmpty(mProductCode)) {
            return false;
        }
        connectService(mProductCode);
        mNeedReturnGame = false;
        return true;
    }

    /**
     * type 1 steps the page back when the user picks No, and type 2 closes the screen; onYes
     * leaves both where they are.
     */
    private void unicomKingCard(int type) {
        KingCardDialog hintDialog = new KingCardDialog(mContext,mUrl);
        hintDialog.show();
        hintDialog.setListener(new KingCardDialog.KingCardListener() {
            @Override
            public void onYes() {
            }

            @Override
            public void onNo() {
                if(1==type){
                    mWebViewHolder.goBack();
                }else  if(2==type){
                    finish();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after a payment request so the page picks up the new balance when this screen
        // returns to the front. Nothing here resets it, so every later resume reloads as well.
        if (mNeedRefreshPage){
            mWebViewHolder.reload();
        }
        setLandscape();
    }

    /**
     * 刷新
     */
    public void refreshWeb() {
        // The null check allows callers to reach this before initViews has created the holder.
        if (mWebViewHolder != null) {
            mWebViewHolder.reload();
        }
    }

    public void showDlTitleBar(boolean hide) {
        // A QR URL always hides the bar whatever hide says; status bar mode 0 goes with the hidden
        // bar and 1 with the shown bar, and updateStatusBar applies the choice.
        if (PrivacyUtil.isQrUrl(mUrl) || hide) {
            mTitleBar.setVisibility(View.GONE);
            getmTitleBar().setStatusBarMode(0);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
            getmTitleBar().setStatusBarMode(1);
        }
        getmTitleBar().updateStatusBar();
    }

    @Override
    public void finish() {
        // On the share-optimize page a guide dialog may be shown first, depending on the stored
        // time under key_invite_share_close_showed_time. Its dismiss listener calls finish again,
        // which re-runs this check, so super.finish is reached only once that time reads as today
        // or the current URL changes.
        if (isShareOptimize()) {
            if (!DateHelper.isToday(CloudDataStore.getAppPreference("key_invite_share_close_showed_time", ""))) {
                AlertDialog dialog = new InviteShareGuideDialog(mContext);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        WebViewActivity.this.finish();
                    }
                });
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }

    private void shareTask(String shareType, String shareParams) {
        // Sends the type and params recorded by commonShare; the page reloads on both success and
        // error, so it shows the server's task state either way.
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("share_type", shareType);
        map.put("share_params", shareParams);
        RxUtils.subscribe(IdcSelector.INSTANCE.getBusinessCenterApi().doShareTask(map), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mWebViewHolder.reload();
            }

            @Override
            public void onNext(@NotNull ApiResponse2<Object> objectApiResponse) {
                mWebViewHolder.reload();
            }
        });
    }

    private void shareTask() {
        // The overload without arguments is used by inviteShare, and its response is ignored.
        RxUtils.subscribe(IdcSelector.INSTANCE.getBusinessCenterApi().doShareTask(), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onNext(@NotNull ApiResponse2<Object> objectApiResponse) {
            }
        });
    }

    private void showShareDialog(String shareIcon, String shareTitle, String shareContent, String shareUrl, UMShareListener shareListener) {
        ShareDialog shareDialog;
        // A positive sourceType selects the ShareDialog constructor that takes it. Both forms
        // receive mUrl as the host page besides the URL being shared.
        if(sourceType>0){
            shareDialog = new ShareDialog(mContext, mUrl,shareIcon, shareTitle, shareContent, shareUrl, sourceType);
        }else {
            shareDialog = new ShareDialog(mContext, mUrl,shareIcon, shareTitle, shareContent, shareUrl);
        }
        shareDialog.setShareListener(shareListener);
        shareDialog.show();
    }

    private void showShareDialogIfHasPermission(String shareIcon, String shareTitle, String shareContent, String shareUrl, UMShareListener shareListener) {
        // Limited builds only get a notice, and the storage permission is requested only on other
        // builds; a denial shows a toast and no dialog.
        if (ApkInstaller.isLimitedVersion()) {
            SnackbarUtils.showInfo(ResourceUtil.getStringRes(R.string.version_no_support_hint));
            return;
        }
        PermissionUtils.requestPermission(this, isGranted -> {
            if (isGranted) {
                showShareDialog(shareIcon, shareTitle, shareContent, shareUrl, shareListener);
            } else {
                ToastUtil2.showLongText(getString(R.string.permission_storage_request));
            }
        }, PermissionUtils.PermissionType.PERMISSION_STORAGE_TYPE);


    }

    /**
     * Sends a MobclickAgent event with the chosen platform name and the page URL tagged with it.
     */
    final void shareStatistics(String getName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("shareMedia", getName);
        map.put("url", mUrl + "&shareMedia = " + getName);

        MobclickAgent.onEvent(this, "FX_fenxiang", map);
    }

    private void trackShare(String type) {
        if (!AppConstants.ACTIVITY_SHARE_URL.equals(mUrl)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>(1);
        map.put("tab_mine_share_type", type);
    }

    /**
     * Share callback whose type string is sent with the share report. onResult maps QQ, QZONE,
     * WEIXIN and WEIXIN_CIRCLE to codes "1" to "4" for trackShare, which only acts on the
     * activity-share URL.
     */
    class MyUMShareListener implements UMShareListener {
        private final String type;

        MyUMShareListener(String type) {
            this.type = type;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (share_media.ordinal() == SHARE_MEDIA.QQ.ordinal()) {
                trackShare("1");
            } else if (share_media.ordinal() == SHARE_MEDIA.QZONE.ordinal()) {
                trackShare("2");
            } else if (share_media.ordinal() == SHARE_MEDIA.WEIXIN.ordinal()) {
                trackShare("3");
            } else if (share_media.ordinal() == SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()) {
                trackShare("4");
            }

            // Only shares started through commonShare leave mShareType set, and from then on every
            // successful share also runs the server share task.
            if (!StringUtils.isEmpty(mShareType)) {
                shareTask(mShareType, mShareParams);
            }
            Map<String, String> map = new HashMap<>();
            map.put("type", type);
            map.put("uname", CloudDataStore.readPreference(getContext(), "UserPhoneNum", ""));
            map.put("", CloudDataStore.readPreference(getContext(), "", ""));
            // The signature is computed before "auth" is put into the map, so it covers only type,
            // uname and the empty-key entry; moving this line would change what is signed.
            map.put("auth", CryptoUtils.sign(SignUtils.buildSignString(map)));
            // Fire-and-forget report: both callbacks are empty, so a failed report has no visible
            // effect.
            ApiFactory.getYunApi().pageShare(map).enqueue(new Callback<SimpleResult>() {
                @Override
                public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {

                }

                @Override
                public void onFailure(Call<SimpleResult> call, Throwable t) {

                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    }

    /**
     * Despite its name, imgUrl receives the type argument of shareMedia and becomes the share
     * listener's type; url is the image to share.
     */
    private void shareMediaReal(String url, String imgUrl, int shareType) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setCancelButtonVisibility(false);
        config.setIndicatorVisibility(false);
        // Opens a share board limited to four platforms without a cancel button or indicator. Each
        // click first records statistics, and only shareType 1, the ShareUrlType.Image value, goes
        // on to share.
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(getString(R.string.from_lanvivia))
                .setShareboardclickCallback(
                        new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                shareStatistics(share_media.name());
                                if (1 == shareType) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The image is loaded asynchronously, and the platform
                                            // share starts only once the bitmap is ready; if
                                            // loading fails, nothing is shared.
                                            ImageLoader.loadBitmapIntoTarget(getApplicationContext(), url, new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                    // The same bitmap serves as both the shared image
                                                    // and its thumbnail.
                                                    UMImage media = new UMImage(WebViewActivity.this, resource);
                                                    media.setThumb(new UMImage(WebViewActivity.this, resource));
                                                    new ShareAction(WebViewActivity.this)
                                                            .setPlatform(share_media)
                                                            .setCallback(new MyUMShareListener(imgUrl))
                                                            .withMedia(media)
                                                            .share();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }).open(config);
    }


    private void showWxBindPop(String openid, String headurl, String nickname, String cashcode) {
        // Needs mWxBindPop to exist already; wxPutforward creates it before posting here. An empty
        // openid shows state 1, otherwise the account's avatar, nickname and cash code fill state
        // 2.
        if (TextUtils.isEmpty(openid)) {
            mWxBindPop.setState(1);
            mWxBindPop.showPopup(mFlWebView);
        } else {
            mWxBindPop.setWxInfo(headurl, nickname, cashcode);
            mWxBindPop.setState(2);
            mWxBindPop.showPopup(mFlWebView);
        }
    }

    private void showPayPop(final String money, String chargeType) {
        // The popup is created once and reused for later charges.
        if (mPayPop == null) {
            mPayPop = new PayPopup(WebViewActivity.this);
        }
        mPayPop.show(mFlWebView, money, new PayPopup.PayListener() {
            @Override
            public void onPayBtnClicked(int type) {
                // Popup choice 2 maps to pay type 32 and any other choice to 31. The amount is
                // read back from the popup rather than from the money argument, so the value shown
                // in the popup wins.
                int payType = 31;
                if(type==2){
                    payType = 32;
                }
                PayManager.requestPay(WebViewActivity.this, mPayPop.getMoney(), payType, chargeType,"");
                mNeedRefreshPage = true;
            }
        });
    }

    /**
     * 给html页面提供的支付接口
     */
    @JavascriptInterface
    public void newcharge(final String methodArgs,String payType,String chargeType,String orderArgs) {
        // Returns early on an empty pay type and on rapid repeat taps, so one tap creates at most
        // one payment request.
        if(TextUtils.isEmpty(payType)){
            return;
        }
        if (ClickThrottle.isFastClick()) {
            return;
        }

        // A non-numeric payType throws here, before the type check runs.
        int type = Integer.parseInt(payType);
        // Only pay types 29, 31 and 32 start a payment and mark the page for a reload on resume;
        // any other number is ignored.
        if (32 == type||31 == type || 29 == type){
            PayManager.requestPay(this, methodArgs, type, chargeType,orderArgs);
            mNeedRefreshPage = true;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the holder can handle its own results, such as the file-chooser request
        // codes declared above.
        mWebViewHolder.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重写返回键,控制webview返回页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(mTitle) && mTitle.equals("")) {
                finish();
                return true;
            }
            // Mirrors the title-bar back logic: the pay-result page closes, history steps back,
            // then the return-to-game path is tried once, and otherwise the default back handling
            // runs.
            if (isWXPayResult()) {
                finish();
                return true;
            }
            if (mWebViewHolder.canGoBack()) {
                mWebViewHolder.goBack();
                return true;
            }

            if (returnGameStream()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetChangeListener(int type) {
        // Acts only while the error view is showing: once the network is back, the original mUrl
        // is loaded again and the error view is hidden.
        if (mErrView != null && mErrView.getVisibility() == View.GONE) {
            return;
        }
        boolean isConnected = NetworkUtils.isNetworkAvailable(WebViewActivity.this);
        if (!isConnected) {
            return;
        }

        if (!TextUtils.isEmpty(mUrl)) {
            mErrView.setVisibility(View.GONE);
            mWebViewHolder.loadUrl(mUrl);
        }
    }

    @OnClick(R.id.webViewAct_errView)
    public void errViewClicked() {
        // Tapping the error view retries the original URL, not the page that failed.
        mErrView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(mUrl)) {
            mWebViewHolder.loadUrl(mUrl);
        }
    }


    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        DebugLog.logVerbose("ming", "webview onDownloadStart url: " + url);
        try {
            // Hands the download URL to any app that handles ACTION_VIEW. A parse failure or a
            // missing handler is caught and ignored, so the page stays as it is.
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));// 用系统的进行下载
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The holder is destroyed before super.onDestroy; the share API is released only when
        // privacy consent was given, since it is used only after that point.
        mWebViewHolder.destroy();
        super.onDestroy();
        // The release depends on the same privacy flag that governs the share API's use.
        if (App.isPrivacyAgreed()) {
            UMShareAPI.get(this).release();
        }
    }

    //-------------------------------------------------------------------------
    // js调用 分享
    //-------------------------------------------------------------------------


    /**
     * 新分享类，type：用来判断用户点击分享后，的逻辑类别
     */
    @JavascriptInterface
    public void commonShare(String title, String content, String imgUrl, String url, String type, String shareParams, String extra) {
        // A missing URL aborts silently, and an empty title or content also skips the dialog. Only
        // this bridge records mShareType and mShareParams for the later share task.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            mShareType = type;
            mShareParams = shareParams;
            showShareDialogIfHasPermission(imgUrl, title, content, url, new MyUMShareListener(type));
        }
    }

    /**
     * 分享类：sourceType 固定为2
     */
    @JavascriptInterface
    public void specialShare(String title, String content, String imgUrl, String url, String type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            // The value stays 2 for every later share from this screen, not just this one.
            sourceType=2;
            showShareDialogIfHasPermission(imgUrl, title, content, url, new MyUMShareListener(type));
        }
    }

    /**
     * 新分享类，type：用来判断用户点击分享后，的逻辑类别
     */
    @JavascriptInterface
    public void newShare(String title, String content, String url, String type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            showShareDialogIfHasPermission(null, title, content, url, new MyUMShareListener(type));
        }
    }

    /**
     * 新分享类，type：用来判断用户点击分享后，的逻辑类别
     */
    @JavascriptInterface
    public void newShare(String title, String content, String imgUrl, String url, String type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            showShareDialogIfHasPermission(imgUrl, title, content, url, new MyUMShareListener(type));
        }
    }

    @JavascriptInterface
    public void share(String title, String content, String url) {
        DebugLog.logWarning("ming", "");
        // Needs all three strings non-empty; the dialog gets no icon and an empty report type.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(url)) {
            showShareDialogIfHasPermission(null, title, content, url, new MyUMShareListener(""));
        }
    }

    /**
     * H页面的图片通过JS调用natvie分享
     *
     * @param url      地址图片
     * @param type     分享成功 后的统计类别
     * @param shareType 1:友盟分多平台分享
     */
    @JavascriptInterface
    public void shareMedia(String url, String type, int shareType) {
        DebugLog.logDebug("cz_tag", "UMShare_shareMedia");
        // Same permission gate as the share dialog, but without the limited-build check.
        PermissionUtils.requestPermission(this, isGranted -> {
            if (isGranted) {
                shareMediaReal(url, type, shareType);
            } else {
                ToastUtil2.showLongText(getString(R.string.permission_storage_request));
            }
        }, PermissionUtils.PermissionType.PERMISSION_STORAGE_TYPE);

    }

    //-------------------------------------------------------------------------
    // js调用 支付
    //-------------------------------------------------------------------------

    /**
     * 金额充值
     */
    @JavascriptInterface
    public void charge(final String money, String chargeType) {
        DebugLog.logWarning("ming", "" + money);
        // Throttled and requires money. The popup is posted because bridge calls do not arrive on
        // the UI thread.
        if (!ClickThrottle.isFastClick() && !TextUtils.isEmpty(money)) {
            mFlWebView.post(new Runnable() {
                @Override
                public void run() {
                    showPayPop(money, chargeType);
                }
            });
        }
    }


    @JavascriptInterface
    public void payCharge(String prodCode, String paytype, String channelCode, String svrName, String userName, String charge, String merId, String extraJason) {
        if (TextUtils.isEmpty(paytype)) {
            return;
        }
        if (ClickThrottle.isFastClick()) {
            return;
        }

        // A non-numeric paytype throws here. extraJason is stored in preferences even when the
        // type turns out to be unsupported, and only 29, 31 and 32 create an order.
        int type = Integer.parseInt(paytype);
        CloudDataStore.putAppPreference(EXTRA_JASON, extraJason);
        if (32 == type||31 == type || 29 == type) {
            PayManagerNew.createOrderAndPay(WebViewActivity.this, prodCode, type, channelCode, svrName, charge, userName, merId);
        }
    }

    //-------------------------------------------------------------------------
    // js调用 其它方法
    //-------------------------------------------------------------------------

    /**
     * 跳转到其它页面
     */
    @JavascriptInterface
    public void newPage(String title, String linkHref) {
        // The child page gets only URL and title, so sharing and return-to-game are off. No
        // new-task flag is needed because this is an activity context.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL_KEY, linkHref);
        intent.putExtra(WebViewActivity.TITLE_KEY, title);
        startActivity(intent);

    }

    @JavascriptInterface
    public void homePage(String tab) {
        // HomePageActivityNew.finishAndLaunch decides how the home screen and the given tab are
        // reached.
        HomePageActivityNew.finishAndLaunch(this, tab);
    }


    /**
     * 邀请好友分享
     */
    @JavascriptInterface
    public void inviteShare(String inviteShareTitle, String InviteShareDesc, String InviteShareUrl) {
        // Needs all three texts; limited builds get a notice instead of the dialog.
        if (!TextUtils.isEmpty(InviteShareUrl) && !TextUtils.isEmpty(inviteShareTitle) && !TextUtils.isEmpty(InviteShareDesc)) {
            if (ApkInstaller.isLimitedVersion()) {
                SnackbarUtils.showInfo(ResourceUtil.getStringRes(R.string.version_no_support_hint));
                return;
            }
            ShareGameThemeDialog shareDialog = new ShareGameThemeDialog(this,mUrl, null, inviteShareTitle, InviteShareDesc, InviteShareUrl);
            shareDialog.setShareListener(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // After the user has answered the success dialog once, further results from
                    // this listener do nothing.
                    if (mShareInvite) {
                        return;
                    }
                    shareTask();
                    ShareSuccessDialog hintDialog = new ShareSuccessDialog(mContext);
                    hintDialog.setListener(new ShareSuccessDialog.ShareSuccessListener() {
                        @Override
                        public void onHintBtnClicked(int which) {
                            // Buttons 1 and 2 both reopen the invite dialog with the same texts;
                            // either press sets mShareInvite, so the success dialog appears only
                            // once.
                            if (which == 2) {
                                inviteShare(inviteShareTitle, InviteShareDesc, InviteShareUrl);
                            } else if (which == 1) {
                                inviteShare(inviteShareTitle, InviteShareDesc, InviteShareUrl);
                            }
                            mShareInvite = true;
                        }
                    });
                    hintDialog.show();
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            });
            shareDialog.show();

        }

    }

    //-------------------------------------------------------------------------
    // js调用 业务处理
    //-------------------------------------------------------------------------

    @JavascriptInterface
    public void customerService() {
        CustomerServiceHelper.openCustomerService(WebViewActivity.this);
    }

    /**
     * 连接服务
     *
     * @param productCode
     */
    @JavascriptInterface
    public void connectService(String productCode) {
    }


    /**
     * 保存图片
     *
     * @param url base64 图片数据
     */
    @JavascriptInterface
    public void saveImage(String url) {
        // Decoding runs in the background in LoadImgTask, and saving happens back on the UI thread
        // in onPostExecute.
        new LoadImgTask().execute(url);
    }

    @JavascriptInterface
    public void skipInnerPage(String type,String productCode,String userVerifyState) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Type 1 refreshes listeners through RxBus, keeps the home activity while closing its
        // verified dialog with the given state, and finishes every other stacked activity, this
        // one included. Types 2 to 4 open one screen and close this one, and any other type is
        // ignored.
        if (type.equals("1")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("certification_action", "4");

            RxBus.getInstance().publish(new RefreshEvent2());
            // Iterates the shared activity stack; the null check skips entries that are already
            // gone.
            for (Activity activity : ActivityStack.getInstance().getActivities()) {
                if (activity != null) {
                    if (activity instanceof HomePageActivityNew) {
                        HomePageActivityNew.finishAndLaunch(mContext, "tab_home");
                        ((HomePageActivityNew)activity).closeVerifiedDialog(userVerifyState);
                    } else {
                        activity.finish();
                    }
                }
            }
        } else if (type.equals("2")) {
            // This three-argument form opens AccountInfoActivity, while the two-argument form
            // below opens AccountSafeActivity for type 2.
            startActivity(new Intent(getContext(), AccountInfoActivity.class));
            finish();
        } else if (type.equals("3")) {
            startActivity(new Intent(getContext(), SettingActivity.class));
            finish();
        } else if (type.equals("4")) {
            NewServiceInfoActivity.start(mContext, productCode);
            finish();
        }
    }

    class LoadImgTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            // A null result, from a string without a comma or undecodable data, reaches
            // onPostExecute, and saveImage then returns without saving.
            final Bitmap img = getImageInputStream(params[0]);
            return img;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            String path = Environment.getExternalStorageDirectory().getPath() + "/Test";
            // The path is passed as fileName; MediaSaver.saveBitmap gets only the activity and the
            // bitmap.
            saveImage(bitmap, path);
        }
    }

    /**
     * 保存图片到相册
     */
    public void saveImage(Bitmap bmp, String fileName) {
        if (null == bmp) {
            return;
        }
        // Any result other than true shows the failure toast.
        if (MediaSaver.saveBitmap(this, bmp)) {
            ToastUtil2.showLongText( "已保存到相册");
        } else {
            ToastUtil2.showLongText("");
        }

    }

    public Bitmap getImageInputStream(String imgageUrl) {
        Bitmap bitmap = null;
        try {
            // Expects a data URL of the form "data:image/png;base64,XXXX": the part after the
            // first comma is Base64-decoded, and anything after a second comma is dropped.
            String[] source = imgageUrl.split(",");
            // A missing comma or bad Base64 throws, and the catch leaves bitmap null; an
            // undecodable image also yields null from decodeByteArray.
            byte[] buffer = Base64.decode(source[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @JavascriptInterface
    public void isInAndroidApp() {
        finish();
    }


    @JavascriptInterface
    public void away() {
        finish();
    }


    @JavascriptInterface
    public void back() {
        DebugLog.logWarning("ming", "");
        // Hiding the keyboard before finishing keeps it from staying on screen over the previous
        // activity.
        hideKeyBoard();
        finish();
    }


    /**
     * 绑定微信
     */
    @JavascriptInterface
    public void bindWeChat(String info) {
        // The bind dialog appears only after the login succeeds, and a failure just shows the
        // returned message.
        WechatLoginUtils.loginWithWechat(new WechatLoginUtils.LoginCallback() {
            @Override
            public void onSuccess() {
                bindWcSuccessDialog(info);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil2.showLongText(msg);
            }
        });
    }

    private void bindWcSuccessDialog(String info) {
        HintDialog hintDialog = new HintDialog(mContext);
        hintDialog.setButtonTexts(ResourceUtil.getStringRes(R.string.cancel),ResourceUtil.getStringRes(R.string.withdrawal));
        hintDialog.setRightButtonTextColor(ResourceUtil.getColor2(R.color.cl_3781FF));
        hintDialog.setContent(ResourceUtil.getStringRes(R.string.bind_wx_success));
        hintDialog.setRightButtonTextColor(ResourceUtil.getColor2(R.color.cl_3781FF));
        hintDialog.setOnButtonClickListener(new HintDialog.ButtonClickListener() {
            @Override
            public void onHintBtnClicked(int which) {
                // Button 2 submits the withdrawal with the info string, and button 1 only asks the
                // page to refresh its cash display through cashRefresh.
                if (which == 2) {
                    withdraw(info);
                } else  if (which == 1) {
                    mWebViewHolder.loadUrl("javascript:cashRefresh()");
                }
            }
        });
        hintDialog.show();
    }

    private void withdraw(String info) {
        Map<String, String> map = new HashMap<String, String>();
        // The info string from the page is sent as grade, with is_confirm fixed to "1".
        map.put("grade", info);
        map.put("is_confirm", "1");
        RxUtils.subscribe(IdcSelector.INSTANCE.getGatewayApi().withdraw(map), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onNext(@NotNull ApiResponse2<Object> entity) {
                // On success the confirmation dialog shows and the page's cashRefresh function
                // runs; errors only show their message.
                withdrawSuccess();
                mWebViewHolder.loadUrl("javascript:cashRefresh()");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil2.showLongText(e.getMessage());
            }
        });
    }

    private void withdrawSuccess() {
        HintDialog hintDialog = new HintDialog(mContext);
        hintDialog.setButtonTexts(ResourceUtil.getStringRes(R.string.cancel),ResourceUtil.getStringRes(R.string.ok));
        hintDialog.setRightButtonTextColor(ResourceUtil.getColor2(R.color.cl_3781FF));
        hintDialog.setContent(ResourceUtil.getStringRes(R.string.withdrawal_tip_a));
        hintDialog.setRightButtonTextColor(ResourceUtil.getColor2(R.color.cl_3781FF));
        hintDialog.setOnButtonClickListener(new HintDialog.ButtonClickListener() {
            @Override
            public void onHintBtnClicked(int which) {
            }
        });
        hintDialog.show();
    }

    @JavascriptInterface
    public void closeInviteShare() {
        // Posted to the UI thread; clearing the flag lets the keyboard-hide handler show the popup
        // again.
        mFlWebView.post(() -> {
            PopupManager.getInstance().dismiss();
            mInviteSharePop = false;
        });
    }

    @JavascriptInterface
    public void openInviteShare(String inviteShareTitle, String InviteShareDesc, String InviteShareUrl) {
        // The texts are kept so the keyboard-hide handler can show the same popup again after the
        // keyboard closes.
        mFlWebView.post(() -> {
            PopupManager.getInstance().show(mContext, mFlWebView, inviteShareTitle, InviteShareDesc, InviteShareUrl);
            mInviteShareTitle = inviteShareTitle;
            mInviteShareDesc = InviteShareDesc;
            mInviteShareUrl = InviteShareUrl;
            mInviteSharePop = true;
        });
    }

    @JavascriptInterface
    public void socialInfobox(String url) {
        // Posted so the fetch starts on the UI thread instead of the bridge thread.
        mFlWebView.post(() ->
                RemoteDataUtil.fetchUserInfo(url));
    }

    @JavascriptInterface
    public void socialListBack() {
        mFlWebView.post(() -> {
            // Return-to-game takes priority. A recharge page with history steps back, and anything
            // else closes the screen.
            if (returnGameStream()) {
                return;
            }
            if (mWebViewHolder.getCurrentUrl() != null && mWebViewHolder.getCurrentUrl().contains("rechargeRestruction") && mWebViewHolder.canGoBack()) {
                mWebViewHolder.goBack();
                return;
            } else {
                finish();
            }
        });
    }

    @JavascriptInterface
    public void skipInnerPage(String type,String productCode) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Same as the three-argument form, except that type 1 does not close the home screen's
        // verified dialog and type 2 opens AccountSafeActivity.
        if (type.equals("1")) {
            RxBus.getInstance().publish(new RefreshEvent2());
            for (Activity activity : ActivityStack.getInstance().getActivities()) {
                if (activity != null) {
                    if (activity instanceof HomePageActivityNew) {
                        HomePageActivityNew.finishAndLaunch(mContext, "tab_home");
                    } else {
                        activity.finish();
                    }
                }
            }
        } else if (type.equals("2")) {
            AccountSafeActivity.launch(this);
            finish();
        } else if (type.equals("3")) {
            startActivity(new Intent(getContext(), SettingActivity.class));
            finish();
        } else if (type.equals("4")) {
            NewServiceInfoActivity.start(mContext, productCode);
            finish();
        }
    }


    @JavascriptInterface
    public void shareSource(String inviteShareTitle, String InviteShareDesc, String InviteShareUrl,int sourceType) {
        if (!TextUtils.isEmpty(InviteShareUrl) && !TextUtils.isEmpty(inviteShareTitle) && !TextUtils.isEmpty(InviteShareDesc)) {
            // Stores the given sourceType for this and all later shares; a zero or negative value
            // selects the plain dialog.
            this.sourceType=sourceType;
            showShareDialogIfHasPermission(null, inviteShareTitle, InviteShareDesc, InviteShareUrl, new MyUMShareListener(""));
        }
    }

    @JavascriptInterface
    public void startMobileClientPage(String path, String jsonParams, String from, String referAddress) {
        IntentUtil.startWebActivity(mContext, path, jsonParams, from);
    }

    @JavascriptInterface
    public void wxPutforward(String openid, String headurl, String nickname, String cashcode) {
        DebugLog.logVerbose("", "WebViewNewActivity---openid = " + openid + " , " + headurl + " , " + nickname + " , " + cashcode);
        // The popup is created on the calling thread once, and only showing it is posted to the UI
        // thread.
        if (mWxBindPop == null) {
            mWxBindPop = new WxBindPopup(this);
        }
        mFlWebView.post(new Runnable() {
            @Override
            public void run() {
                showWxBindPop(openid, headurl, nickname, cashcode);
            }
        });
        mWxBindPop.setPutforwardListener(new WxBindPopup.PutforwardListener() {
            @Override
            public void showPutforwardState(boolean success) {
                // Reports the result to the page by loading a javascript: URL that calls
                // showSuccess or showFalse.
                String js = success ? String.format("javascript:%s()", "showSuccess")
                        : String.format("javascript:%s()", "showFalse");
                mWebViewHolder.loadUrl(js);
            }
        });
    }

    /**
     * 绑定steam
     * @param isSuccess
     * @param msg
     */
    public void bindSteamResult(boolean isSuccess, String msg) {
        // Reports the bind result to the callback stored by startSteamAuthActivity:
        // success("success") or error(500, "fail").
        if (isSuccess) {
            ToastUtil2.showLongText("");
            mOnSteamListener.success("success");
        } else {
            ToastUtil2.showLongText(TextUtils.isEmpty(msg)?"":msg);
            mOnSteamListener.error(500,"fail");
        }
    }

    static class ShareUrlType {
        /**
         * Share kinds for shareMediaReal, which acts only on the Image value 1.
         */
        public static final int Image = 1;
        public static final int Normal = 0;
    }

}
