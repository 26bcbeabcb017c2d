/*
 * Shows a bottom dialog that shares one web page (shareUrl with title, description and a
 * thumbnail) through Umeng's ShareAction or the Weibo SDK, copies the link, or hands off to a
 * secret-password dialog. Constructors only fill fields; onInitView later turns entries on or off
 * from those fields and parses productCode and roomNumber out of shareUrl, and show() may start a
 * countdown that keeps the game-group button disabled. A share click records shareMedia and builds
 * umWeb, then either shares at once with a built-in icon or, when imageUrl is set, stores
 * shareType and posts to the main-thread handler, which loads the image and picks the Umeng or
 * Weibo path by shareType. Every share path ends in dismiss(), which cancels the timer and drops
 * queued handler messages.
 */
package com.lornelia.cloud.wiget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lornelia.cloud.R;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.core.common.AppUtils;
import com.lornelia.cloud.util.ApkInstaller;
import com.lornelia.cloud.util.ImageLoadUtils;
import com.lornelia.cloud.util.ImageUtils;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.SnackbarUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ToastUtil2;
import com.lornelia.cloud.util.ViewHelper;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : 分享dialog
 * </pre>
 */
@SuppressLint("NonConstantResourceId")
public class ShareDialog extends BaseDialog2 {
    @BindView(R.id.ll_copy_link)
    LinearLayout llCopyLink;
    @BindView(R.id.ll_secret)
    LinearLayout mLlSecret;
    @BindView(R.id.iv_secret)
    ImageView mIvSecret;
    /**
     * url is only sent in the analytics event of trackShareEvent; shareUrl is what gets shared,
     * copied to the clipboard and parsed for productCode and roomNumber.
     */
    private final String imageUrl;
    private final String title;
    private final String description;
    private final String url;
    /**
     * Set by share() before shareFromView runs; the handler callback reads it later, so it must
     * hold the clicked platform before a message is posted.
     */
    private SHARE_MEDIA shareMedia;
    private final String shareUrl;
    /**
     * Passed as is to ShareAction.setCallback; stays null unless setShareListener is called before
     * a share.
     */
    private UMShareListener shareListener;
    @BindView(R.id.ll_weixin)
    LinearLayout mLlWeixin;
    @BindView(R.id.ll_weixin_circle)
    LinearLayout mLlWeixinCircle;
    /**
     * Built fresh in shareFromView; on the image path the handler callback adds the thumbnail and
     * shares it.
     */
    private UMWeb umWeb;
    @BindView(R.id.ll_weibo)
    LinearLayout llWeiBo;
    /**
     * Created on each Weibo click in sinaShare; shareToWeibo needs it set first.
     */
    private IWBAPI weiboApi;
    private ShareCountdownTimer countDownTimer;
    /**
     * Compared with the strings "-1", "1" and "2" in parseRoomNumber and trackShareClick; null
     * when a constructor without pageType is used.
     */
    private String pageType;
    private String secretPassword;
    /**
     * Stays null unless pageType is "1" or "2" and shareUrl contains roomNumber; passed on to
     * SecretPasswordShareDialog.
     */
    private String roomNumber;
    private boolean gameGroupVisible = false;

    /**
     * 复制链接是否显示
     */
    private boolean copyLinkVisible = true;
    /**
     * 微博分享是否可用
     */
    private boolean weiboVisible = true;

    /**
     * Empty string when shareUrl is empty or has no productCode; read by trackShareClick.
     */
    private String productCode;
    @BindView(R.id.tv_game_group)
    TextView mTvGameGroup;
    /**
     * Set to 1 by the Umeng path and 2 by the Weibo path just before the handler message is sent,
     * so the image callback knows which share to finish.
     */
    private int shareType = 0;
    /**
     * Seconds the game-group button stays disabled after show(); 0 enables it at once.
     */
    private int countdown;

    /**
     * 显示分享dialog,带type
     *
     * @param context
     * @param url
     * @param imageUrl
     * @param title
     * @param description
     * @param shareUrl
     * @param isGame      1 隐藏复制链接，2 隐藏复制链接和微博分享
     */
    public ShareDialog(@NonNull Context context, String url, String imageUrl, String title, String description, String shareUrl, int isGame) {
        super(context);
        this.url = url;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.shareUrl = shareUrl;
        // Any value other than 1 or 2 keeps both entries visible.
        switch (isGame) {
            case 1:
                copyLinkVisible = false;
                break;
            case 2:
                copyLinkVisible = false;
                weiboVisible = false;
                break;
            default:
                break;
        }
    }

    /**
     * 显示分享dialog
     *
     * @param context
     * @param url
     * @param imageUrl
     * @param title
     * @param description
     * @param shareUrl
     */
    public ShareDialog(@NonNull Context context, String url, String imageUrl, String title, String description, String shareUrl) {
        // pageType stays null here, so parseRoomNumber does nothing and trackShareClick adds no
        // page_sign.
        super(context);
        this.url = url;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.shareUrl = shareUrl;
    }

    /**
     * 显示分享 带pageType
     *
     * @param context
     * @param url
     * @param imageUrl
     * @param title
     * @param description
     * @param shareUrl
     * @param pageType
     */
    public ShareDialog(@NonNull Context context, String url, String imageUrl, String title, String description, String shareUrl, String pageType) {
        super(context);
        this.url = url;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.shareUrl = shareUrl;
        this.pageType = pageType;
    }

    /**
     * 显示分享
     *
     * @param context
     * @param url
     * @param imageUrl
     * @param title
     * @param description
     * @param shareUrl
     * @param pageType
     * @param gameGroupVisible 是否显示公会入口
     */
    public ShareDialog(@NonNull Context context, String url, String imageUrl, String title, String description, String shareUrl, String pageType, boolean gameGroupVisible, String secretPassword, int countdown) {
        // Only this constructor sets secretPassword and countdown, so only it can show the secret
        // entry or start the countdown.
        super(context);
        this.url = url;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.shareUrl = shareUrl;
        this.pageType = pageType;
        this.secretPassword = secretPassword;
        this.countdown = countdown;
        this.gameGroupVisible = gameGroupVisible;
    }

    /**
     * 检查Context是否有效
     *
     * @return true 如果Context有效，false 如果Context无效
     */
    private boolean isContextAlive() {
        // A non-Activity context always counts as alive; an Activity counts until it is finishing.
        // show() and dismiss() skip window calls when this is false.
        if (mContext instanceof Activity) {
            return !((Activity) mContext).isFinishing();
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_um_share;
    }

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * 初始化
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setGravity(GRAVITY_BOTTOM);
        setWidthMargin(0);
        // 版本不支持时禁用微信分享
        if (ApkInstaller.isVersionUnsupported()) {
            SnackbarUtils.showInfo(ResourceUtil.getStringRes(R.string.version_no_support_hint));
            ViewHelper.setViewsGone(true, mLlWeixin, mLlWeixinCircle);
        }

        // 如果有游戏公会入口，则显示，否则取消按钮显示
        if (gameGroupVisible) {
            mTvGameGroup.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        } else {
            mTvGameGroup.setVisibility(View.GONE);
            findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
        }

        // Must run before trackShareClick below, which reads productCode.
        parseProductCode();
        parseRoomNumber();

        if (copyLinkVisible) {
            llCopyLink.setVisibility(View.VISIBLE);
        } else {
            llCopyLink.setVisibility(View.GONE);
        }
        if (weiboVisible) {
            llWeiBo.setVisibility(View.VISIBLE);
        } else {
            llWeiBo.setVisibility(View.GONE);
        }

        // Null and empty passwords both hide the secret entry.
        if (TextUtils.isEmpty(secretPassword)) {
            mLlSecret.setVisibility(View.GONE);
        } else {
            mLlSecret.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadResIdWithContext(mContext, mIvSecret, R.mipmap.ic_secret);
        }
        // Reports the dialog opening. 0 is never a resource id, so getShareTypeCode falls to its
        // default "60".
        trackShareClick(getShareTypeCode(0));
    }

    /**
     * 解析游戏的productCode
     */
    private void parseProductCode() {
        // indexOf finds the first "productCode" anywhere in the URL, not only as a whole key.
        if (!TextUtils.isEmpty(shareUrl) && shareUrl.indexOf("productCode") != -1) {
            try {
                // Example: "a?productCode=abc&x=1" gives fromCode "productCode=abc&x=1", codeParam
                // "productCode=abc" and productCode "abc". Without a following "&", the value
                // runs to the end of the URL.
                String fromCode = shareUrl.substring(shareUrl.indexOf("productCode"));
                String codeParam = fromCode.indexOf("&") != -1 ? fromCode.substring(0, fromCode.indexOf("&")) : fromCode;
                productCode = codeParam;
                // If the parameter has no "=", indexOf gives -1 and substring(0) keeps the whole
                // parameter text.
                productCode = codeParam.substring(codeParam.indexOf("=") + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            productCode = "";
        }

    }

    /**
     * 解析会议中的roomNumber
     */
    private void parseRoomNumber() {
        if (!TextUtils.isEmpty(shareUrl)) {
            // Other page types leave roomNumber untouched.
            if (TextUtils.equals("2", pageType) || TextUtils.equals("1", pageType)) {
                try {
                    // The offset 11 is the length of "roomNumber=". Everything after it up to the
                    // next "&" or the end of the URL is kept. For example, "a?roomNumber=123" gives "123".
                    int roomIndex = shareUrl.indexOf("roomNumber");
                    if (roomIndex != -1) {
                        // If the URL ends fewer than 11 characters after the match, substring
                        // throws and the catch leaves roomNumber as it was.
                        String fromRoom = shareUrl.substring(roomIndex + 11);
                        roomNumber = fromRoom.indexOf("&") != -1 ? fromRoom.substring(0, fromRoom.indexOf("&")) : fromRoom;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void show() {
        try {
            // 检查 Context 是否有效
            if (isContextAlive()) {
                super.show();

                // The timer is built only after super.show(), and each show() starts a new one
                // from the full countdown.
                if (countdown != 0) {
                    if (mTvGameGroup != null) {
                        mTvGameGroup.setEnabled(false);
                        mTvGameGroup.setText(String.format(ResourceUtil.getStringRes(R.string.share_time_left), countdown));
                    }
                    updateGameGroupButton(false);
                    // Seconds become milliseconds, e.g. countdown 5 gives 5000 ms with a tick each
                    // second.
                    countDownTimer = new ShareCountdownTimer(countdown * 1000);
                    countDownTimer.start();
                } else {
                    if (mTvGameGroup != null) {
                        mTvGameGroup.setEnabled(true);
                        mTvGameGroup.setText(mContext.getString(R.string.share_game_group));
                    }
                    updateGameGroupButton(true);
                }
            }
        } catch (Exception e) {
            // 捕获异常避免闪退
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // 检查 Context 是否有效
            if (isContextAlive()) {
                super.dismiss();
                super.dismiss();
                copyLinkVisible = true;
                // Cancelling stops onTick from writing to the button after the dialog closes.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }

            // 清理 Handler
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            // 捕获异常避免闪退
            e.printStackTrace();
        }
    }

    /**
     * 分享到微博
     *
     * @param bitmap
     */
    private void shareToWeibo(Bitmap bitmap) {
        // Builds a web-page message for Weibo with the bitmap as its thumbnail.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // 创建网页分享对象
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.title = title;
        webpageObject.description = description;
        // 初始化流对象为 null
        ByteArrayOutputStream stream = null;
        try {
            stream = new ByteArrayOutputStream();
            // JPEG at quality 85. If compression throws, thumbData stays unset and the share still
            // goes out.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            byte[] bitmapData = stream.toByteArray();
            webpageObject.thumbData = bitmapData;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 在 finally 块中确保资源释放
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The context must be an Activity for the cast in shareMessage below.
        webpageObject.actionUrl = shareUrl;
        webpageObject.defaultText = "分享网页";
        weiboMessage.mediaObject = webpageObject;
        // 发送分享请求
        weiboApi.shareMessage((Activity) mContext, weiboMessage, false);
    }

    @OnClick(R.id.tv_game_group)
    public void gameGroup() {
        // The button is disabled while the countdown runs, so this only fires once the timer has
        // finished or when countdown was 0.
        dismiss();
    }

    @OnClick(R.id.ll_secret)
    public void secretClick() {
        // Passes on the password, pageType and parsed roomNumber, then closes this dialog.
        SecretPasswordShareDialog secretPasswordShareDialog = new SecretPasswordShareDialog(mContext, secretPassword, pageType, roomNumber);
        secretPasswordShareDialog.show();
        dismiss();
    }

    /**
     * 点击分享
     *
     * @param view
     */
    @OnClick({R.id.ll_weixin, R.id.ll_weixin_circle, R.id.ll_qq, R.id.ll_qq_zone})
    public void share(View view) {
        // 检查应用是否安装
        if (!isShareAppInstalled(view.getId())) {
            // isShareAppInstalled is false for any id it does not list, so a new entry must be
            // added there as well.
            ToastUtil2.showLongText("未安装该应用");
            return;
        }
        // 获取当前分享的具体应用类型
        shareMedia = getShareMedia(view.getId());
        // shareMedia is stored first because trackShareEvent and the handler callback read the
        // field, not a parameter.
        shareFromView(view);
    }

    /**
     * 获取当前分享的具体应用类型。
     */
    private SHARE_MEDIA getShareMedia(int viewId) {
        // ll_weixin_circle and any unlisted id fall to WEIXIN_CIRCLE. share() is bound only to the
        // four entries, so the ll_weibo case is not reached from it.
        switch (viewId) {
            case R.id.ll_qq:
                return SHARE_MEDIA.QQ;
            case R.id.ll_qq_zone:
                return SHARE_MEDIA.QZONE;
            case R.id.ll_weixin:
                return SHARE_MEDIA.WEIXIN;
            case R.id.ll_weibo:
                return SHARE_MEDIA.SINA;
            default:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
        }
    }

    /**
     * 检查当前分享的应用是否已安装。
     */
    private boolean isShareAppInstalled(int viewId) {
        // Both QQ entries check one package and both Weixin entries check another; the result is
        // false for everything else.
        boolean result = false;
        switch (viewId) {
            case R.id.ll_qq:
            case R.id.ll_qq_zone:
                result = ViewHelper.isPackageInstalled(mContext, "com.tencent.mobileqq");
                break;
            case R.id.ll_weixin:
            case R.id.ll_weixin_circle:
                result = ViewHelper.isPackageInstalled(mContext, "com.tencent.mm");
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 从布局分享
     */
    private void shareFromView(View view) {
        // 先上报友盟分享埋点事件
        trackShareEvent(shareMedia.name());
        // 构建分享点击埋点参数
        trackShareClick(getShareTypeCode(view.getId()));
        // 初始化UMWeb对象，用于承载要分享的网页数据
        umWeb = new UMWeb(shareUrl);
        // The Umeng event and click tracking above run before the image is loaded, so they are
        // recorded even if the share later fails.
        umWeb.setTitle(title);
        umWeb.setDescription(description);

        // 分享网页
        if (StringUtils.isNotBlank(imageUrl)) {
            // With an image, the dialog stays open until the handler's load callback shares and
            // dismisses; without one, the built-in icon on white is used and the dialog closes at
            // once.
            shareType = 1;
            handler.sendEmptyMessage(1);
        } else {
            umWeb.setThumb(new UMImage(mContext,
                    ImageUtils.createColoredResourceBitmap(Color.WHITE, R.mipmap.dalong_icon)));
            shareWebPage(shareMedia, umWeb);
            dismiss();
        }
    }

    /**
     * 公共分享网页代码
     */
    public void shareWebPage(SHARE_MEDIA share_media, UMWeb umWeb) {
        // A null context ends the call silently; any other context must be an Activity for the
        // cast.
        if (mContext == null) {
            return;
        }
        // 分享到相应平台
        new ShareAction((Activity) mContext)
                .setPlatform(share_media) // 设置分享平台
                .setCallback(shareListener) // 设置分享监听器
                .withMedia(umWeb) // 添加要分享的网页对象
                .share(); // 启动分享操作
    }

    /**
     * Bound to the main looper; the message's what value is ignored, and every message starts one
     * image load for imageUrl.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 加载imageUrl图片作为分享缩略图
            ImageLoadUtils.loadBitmap(mContext, imageUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // On a failed load each path falls back to the built-in icon: the Umeng path
                    // draws it on white, and the Weibo path decodes it from the application's
                    // resources.
                    if (shareType == 1) {
                        umWeb.setThumb(new UMImage(mContext,
                                ImageUtils.createColoredResourceBitmap(Color.WHITE, R.mipmap.dalong_icon)));
                        shareWebPage(shareMedia, umWeb);
                    } else if (shareType == 2) {
                        Bitmap bitmap = BitmapFactory.decodeResource(DalongApplication.getInstance().getResources(), R.mipmap.dalong_icon);
                        shareToWeibo(bitmap);
                    }
                    // Dismisses whether or not a share was started, so the dialog never stays open
                    // after a load ends.
                    dismiss();
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                    if (shareType == 1) {
                        //白色背景加图片备用
                        UMImage umImage = new UMImage(mContext, ImageUtils.fillBackground(Color.WHITE, resource));
                        umWeb.setThumb(umImage);
                        //友盟分享
                        shareWebPage(shareMedia, umWeb);
                    } else if (shareType == 2) {
                        Bitmap bitmap = ImageUtils.fillBackground(Color.WHITE, resource);
                        shareToWeibo(bitmap);
                    }
                    dismiss();
                }
            });
        }
    };

    /**
     * 根据点击的控件id获取对应的分享方式类型码
     *
     * @param shareMode 分享方式对应的控件id
     * @return 返回对应的类型码，如果未找到匹配项，则返回"60"
     */
    private String getShareTypeCode(int shareMode) {
        // The codes are strings; 0 and any unlisted id return "60".
        switch (shareMode) {
            case R.id.ll_qq:
                return "1";
            case R.id.ll_qq_zone:
                return "2";
            case R.id.ll_weixin:
                return "3";
            case R.id.ll_weixin_circle:
                return "4";
            case R.id.ll_weibo:
                return "15";
            case R.id.ll_copy_link:
                return "13";
            default:
                return "60";
        }
    }

    /**
     * 发送分享埋点
     *
     * @param type
     */
    private void trackShareEvent(String type) {
        // 将分享媒体参数作为额外信息
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("shareMedia", type);
        // The platform name is appended to url, e.g. url "a?x=1" and type "WEIXIN" give
        // "a?x=1&shareMedia = WEIXIN".
        hashMap.put("url", url + "&shareMedia = " + type);
        MobclickAgent.onEvent(mContext, "FX_fenxiang", hashMap);
    }

    /**
     * 构建分享点击埋点参数
     */
    private void trackShareClick(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("tab_mine_share_type", type);
        map.put("title", this.title);
        map.put("productcode", productCode);
        // page_sign is "7" for "-1", "9" for "1" and "10" for any other non-empty pageType; null
        // or empty adds no key.
        if (TextUtils.equals("-1", pageType)) {
            map.put("page_sign", "7");
        } else if (!TextUtils.isEmpty(pageType)) {
            if ("1".equals(pageType)) {
                map.put("page_sign", "9");
            } else {
                map.put("page_sign", "10");
            }
        }
    }

    /**
     * 复制链接到剪切板
     */
    @OnClick(R.id.ll_copy_link)
    public void copyLink() {
        // Copies shareUrl, not url, and closes the dialog right away.
        AppUtils.copyToClipboard(shareUrl);
        ToastUtil2.showLongText(ResourceUtil.getStringRes(R.string.already_copy_to_clipboard));
        trackShareClick(getShareTypeCode(R.id.ll_copy_link));
        dismiss();
    }

    /**
     * 分享新浪微博
     */
    @OnClick(R.id.ll_weibo)
    public void sinaShare() {
        //设置微博sdk相关配置,初始化微博的分享配置
        if (ViewHelper.isPackageInstalled(mContext, "com.sina.weibo")) {
            // A new API object is created and registered on every click.
            trackShareClick(getShareTypeCode(R.id.ll_weibo));
            String appKey = "YOUR_WEIBO_APP_KEY";
            String redirectUrl = "https://api.weibo.com/oauth2/default.html";
            String scope = "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read," + "follow_app_official_microblog," + "invitation_write";
            AuthInfo authInfo = new AuthInfo(mContext, appKey, redirectUrl, scope);
            weiboApi = WBAPIFactory.createWBAPI(mContext);
            // 注册到新浪微博
            weiboApi.registerApp(mContext, authInfo);
            weiboApi.setLoggerEnable(false);
            //分享网页
            if (StringUtils.isNotBlank(imageUrl)) {
                shareType = 2;
                handler.sendEmptyMessage(1);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.dalong_icon);
                shareToWeibo(bitmap);
                dismiss();
            }
        } else {
            ToastUtil2.showLongText("未安装该应用");
        }
    }

    /**
     * 设置按钮背景色与文字颜色
     *
     * @param isEnabled 是否可用
     */
    private void updateGameGroupButton(boolean isEnabled) {
        // The fill colour changes only when the background is a GradientDrawable; the text colour
        // changes whenever both the context and the view exist.
        if (mContext != null && mTvGameGroup != null) {
            Drawable background = mTvGameGroup.getBackground();

            if (background instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) background;
                int color = isEnabled ? ContextCompat.getColor(mContext, R.color.cl_3781ff) :
                        ContextCompat.getColor(mContext, R.color.cl_f4f6f8);
                gradientDrawable.setColor(color);
            }

            int textColor = isEnabled ? ContextCompat.getColor(mContext, R.color.white) :
                    ContextCompat.getColor(mContext, R.color.cl_99);
            mTvGameGroup.setTextColor(textColor);
        }
    }

    /**
     * 自定义倒计时
     */
    public class ShareCountdownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         */
        public ShareCountdownTimer(long millisInFuture) {
            // Ticks once per second until millisInFuture has passed.
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 显示剩余秒数
            mTvGameGroup.setText(ResourceUtil.getStringRes(R.string.share_time_left,
                    millisUntilFinished / 1000));
            updateGameGroupButton(false);
        }

        @Override
        public void onFinish() {
            // Restores the label and enables the button, and updateGameGroupButton(true) switches
            // it to the enabled colours.
            if (mTvGameGroup != null) {
                mTvGameGroup.setText(DalongApplication.getInstance().getString(R.string.share_game_group));
                mTvGameGroup.setEnabled(true);
            }
            updateGameGroupButton(true);
        }
    }
}
