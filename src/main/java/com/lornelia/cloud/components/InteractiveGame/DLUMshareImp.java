/*
 * Shares a web link through the UMeng share SDK to QQ, Qzone, WeChat or WeChat moments and reports
 * the outcome to the caller. onShare stores the caller's listener and the jump URL in fields, and
 * ShareResultCallback reads them when the SDK calls back. A later onShare therefore replaces the
 * listener that an earlier pending share would report to. On success the callback also sends a
 * signed share record to the backend before telling the listener.
 */
package com.lornelia.cloud.components.InteractiveGame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.util.ImageUtils;
import com.lornelia.cloud.util.ShareAppChecker;
import com.lornelia.cloud.util.SpUtils;
import com.lornelia.cloud.util.Urls;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;
import com.lornelia.gamestream.core.bean.ShareData;
import com.lornelia.gamestream.core.task.IUMShare;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DLUMshareImp  implements IUMShare {

    /**
     * Set by each onShare call that gets past the null check and read by the callback, so it is
     * null until such a call.
     */
    private IUMShare.ShareListener listener;

    /**
     * The last jump URL shared, checked by setShareUMShareListener.
     */
    private String mShareUrl;

    /**
     * Returns early only when mShareUrl is empty and differs from Urls.ACTIVITY_SHARE_URL;
     * otherwise builds a one-entry map holding the platform code.
     */
    private void setShareUMShareListener(String shareTypeClick) {
        if (TextUtils.isEmpty(mShareUrl) && !Urls.ACTIVITY_SHARE_URL.equals(mShareUrl)) {
           return;
        }
        Map<String, String> shareParam = new HashMap<>(1);
        shareParam.put("tab_mine_share_type", shareTypeClick);

    }


    @Override
    public void onShare(Activity mActivity, String type, ShareData data, IUMShare.ShareListener listener) {
        // Null data returns without calling the listener.
        if (data == null) {
            return;
        }
        this.listener = listener;
        // Any unrecognized type falls back to QQ.
        SHARE_MEDIA shareMedia = SHARE_MEDIA.QQ;
        if ("QQ".equals(type)) {
            shareMedia = SHARE_MEDIA.QQ;
        } else if ("QQZoom".equals(type)) {
            shareMedia = SHARE_MEDIA.QZONE;
        } else if ("WeChat".equals(type)) {
            shareMedia = SHARE_MEDIA.WEIXIN;
        } else if ("WeChatCircle".equals(type)) {
            shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        // When the target app is missing, the hint is shown and the share stops with no listener
        // call, though the listener has already been stored.
        if (ShareAppChecker.INSTANCE.showMissingAppHint(mActivity, shareMedia)) {
            return;
        }
         mShareUrl = data.getJumpUrl();
        UMWeb web = new UMWeb(mShareUrl);
        web.setTitle(data.getShareTitle());
        // Without an icon URL the thumbnail is the app icon drawn on white.
        if (TextUtils.isEmpty(data.getShareIcon())) {
            Bitmap img = ImageUtils.createColoredResourceBitmap(Color.WHITE, R.mipmap.dalong_icon);
            UMImage umImage = new UMImage(mActivity, img);
            web.setThumb(umImage);
        } else {
            UMImage umImage = new UMImage(mActivity, data.getShareIcon());
            web.setThumb(umImage);
        }
        web.setDescription(data.getShareDesc());

        // The statistics type goes to the callback for the backend report.
        new ShareAction(mActivity).setPlatform(shareMedia)
                .withMedia(web)
                .setCallback(new DLUMshareImp.ShareResultCallback(data.getStatisticsType())).share();

    }


    /**
     * Inner class, so it reads the outer listener field when the SDK calls back, not when it is
     * created.
     */
    private class ShareResultCallback implements UMShareListener {

        private final String shareType;

        ShareResultCallback(String shareType) {
            this.shareType = shareType;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Maps the platform to codes 1 to 4; other platforms skip this step.
            if (platform.ordinal() == SHARE_MEDIA.QQ.ordinal()) {
                setShareUMShareListener("1");
            } else if (platform.ordinal() == SHARE_MEDIA.QZONE.ordinal()) {
                setShareUMShareListener("2");
            } else if (platform.ordinal() == SHARE_MEDIA.WEIXIN.ordinal()) {
                setShareUMShareListener("3");
            } else if (platform.ordinal() == SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()) {
                setShareUMShareListener("4");
            }

            Map<String, String> param = new HashMap<>(4);
            param.put("type", shareType != null ? shareType : "");
            param.put("uname", SpUtils.readPreference(AppInfo.getContext(), "UserPhoneNum", ""));
            // The signature string is built from type and uname only; auth is added afterwards, so
            // it is not part of what was signed.
            String str = SignUtils.buildSignString(param);
            String auth = CryptoUtils.encode(str);
            param.put("auth", auth);
            // The request is asynchronous and both its response and its failure are ignored, so
            // the listener below reports success whatever the server returns.
            ApiFactory.getYunApi()
                    .pageShare(param)
                    .enqueue(new Callback<SimpleResult>() {
                        @Override
                        public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {

                        }

                        @Override
                        public void onFailure(Call<SimpleResult> call, Throwable t) {

                        }
                    });
            //分享回调
            if (listener != null) {
                listener.onShareResult(true, AppInfo.getContext().getString(R.string.share_success));
            }


        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Errors and cancels both report false and differ only in the message string.
            if (listener != null) {
                listener.onShareResult(false, AppInfo.getContext().getString(R.string.share_fail));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (listener != null) {
                listener.onShareResult(false, AppInfo.getContext().getString(R.string.share_cancel));
            }
        }
    }
}
