/*
 * A share dialog placed at the bottom of the screen. The user picks one of five theme images and
 * then shares a web link, or copies it, with the chosen theme index appended as a type parameter.
 * The adapter's select flags and selectedIndex are updated together on each tap. A share click
 * maps the clicked view to a SHARE_MEDIA value, asks for storage permission only for QQ and QZONE,
 * builds a UMWeb with a thumbnail and passes it to ShareAction with the listener given through
 * setShareListener.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.SelectGameThemeBean;
import com.lornelia.cloud.core.common.AppUtils;
import com.lornelia.cloud.util.ApkInstaller;
import com.lornelia.cloud.util.ImageUtils;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.SnackbarUtils;
import com.lornelia.cloud.util.ViewHelper;
import com.lornelia.cloud.util.ImageLoadUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.wiget.adapter.SelectGameThemeAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornelia.dlbaselib.util.PermissionUtils;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareGameThemeDialog extends BaseDialog2 {
    @BindView(R.id.rv)
    RecyclerView mRv;

    @BindView(R.id.ll_weixin)
    LinearLayout mLlWeixin;

    @BindView(R.id.ll_weixin_circle)
    LinearLayout mLlWeixinCircle;

    private SelectGameThemeAdapter adapter;
    private String imageUrl;
    private String title;
    private String description;
    private String linkUrl;
    private UMShareListener shareListener;
    /**
     * Index of the highlighted theme, sent as the type value. It starts at 0 to match the first
     * theme, which is created selected.
     */
    private int selectedIndex = 0;

    private final String defaultThemeName = ResourceUtil.getStringRes(R.string.game_0);

    public ShareGameThemeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_um_share_game_theme;
    }

    /**
     * Stores the fields used by shareWithMedia and copyLink. shareWithPlatform and share cast the
     * dialog context to Activity, so the context must be one.
     */
    public ShareGameThemeDialog(@NonNull Context context, String shareType, String imageUrl,
                                String title, String description, String linkUrl) {
        super(context);
        this.imageUrl=imageUrl;
        this.title=title;
        this.description=description;
        this.linkUrl=linkUrl;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setGravity(GRAVITY_BOTTOM);
        setWidthMargin(0);
        // When the version check fails, both WEIXIN entries are hidden, leaving the QQ, QZONE and
        // copy-link entries.
        if (ApkInstaller.isVersionNotSupported()){
            SnackbarUtils.showInfo(ResourceUtil.getStringRes(R.string.version_no_support_hint));
            ViewHelper.setViewsGone(true,mLlWeixin, mLlWeixinCircle);
        }
        setupThemeList();
    }

    private void setupThemeList() {
        // 主题列表
        List<SelectGameThemeBean> themes = new ArrayList<>();
        // Only the first theme is built with the selected flag, which keeps the list consistent
        // with selectedIndex 0.
        themes.add(new SelectGameThemeBean(R.mipmap.ic_game_theme_0, ResourceUtil.getStringRes(R.string.game_0),true));
        themes.add(new SelectGameThemeBean(R.mipmap.ic_game_theme_1, ResourceUtil.getStringRes(R.string.game_1)));
        themes.add(new SelectGameThemeBean(R.mipmap.ic_game_theme_2, ResourceUtil.getStringRes(R.string.game_2)));
        themes.add(new SelectGameThemeBean(R.mipmap.ic_game_theme_3, ResourceUtil.getStringRes(R.string.game_3)));
        themes.add(new SelectGameThemeBean(R.mipmap.ic_game_theme_4, ResourceUtil.getStringRes(R.string.game_4)));

        adapter = new SelectGameThemeAdapter(themes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv.setLayoutManager(linearLayoutManager);
        mRv.setAdapter(adapter);
        ((SimpleItemAnimator)mRv.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the current theme is ignored. Otherwise the old item is cleared, the
                // new one is set and each is notified on its own; for example, moving from 0 to 3
                // refreshes only items 0 and 3.
                if (selectedIndex == position) {
                    return;
                }

                themes.get(selectedIndex).setSelect(false);
                ShareGameThemeDialog.this.adapter.notifyItemChanged(selectedIndex);

                themes.get(position).setSelect(true);
                selectedIndex = position;
                ShareGameThemeDialog.this.adapter.notifyItemChanged(selectedIndex);
            }
        });
    }

    @OnClick({R.id.ll_qq, R.id.ll_qq_zone, R.id.ll_weixin, R.id.ll_weixin_circle})
    public void share(View view) {
        SHARE_MEDIA platform = mediaForViewId(view.getId());

        // Only the QQ entries go through the storage permission request; its callback shares when
        // permission is granted and shows a toast when it is not.
        if (view.getId()!=R.id.ll_qq&&view.getId()!=R.id.ll_qq_zone){
            //非qq分享时，直接跳转分享
            shareWithMedia(platform);
            return;
        }

        PermissionUtils.requestPermission(((Activity) mContext ), ret -> onStoragePermissionResult(platform, ret),PermissionUtils.PermissionType.PERMISSION_STORAGE_TYPE);
    }

    /**
     * Any id other than the first three falls through to WEIXIN_CIRCLE, which is also the value
     * for ll_weixin_circle.
     */
    private SHARE_MEDIA mediaForViewId(int viewId) {
        switch (viewId) {
            case R.id.ll_qq:
                return SHARE_MEDIA.QQ;
            case R.id.ll_qq_zone:
                return SHARE_MEDIA.QZONE;
            case R.id.ll_weixin:
                return SHARE_MEDIA.WEIXIN;
        }

        return SHARE_MEDIA.WEIXIN_CIRCLE;
    }

    private void onStoragePermissionResult(SHARE_MEDIA platform, boolean ret) {
        if (ret) {
            shareWithMedia(platform);
        } else {
            ToastUtil.getInstance().show("请开启存储权限");
        }
    }

    private void shareWithMedia(SHARE_MEDIA platform) {
        // The link is linkUrl with the selected theme index appended; for example, index 2 adds
        // "&type=2". The & separator assumes linkUrl already has a query part.
        UMWeb web = new UMWeb(linkUrl + "&type="+selectedIndex);
        web.setTitle(title);//标题
        web.setDescription(description);//描述
        // With an image URL, the share and the dismiss happen only inside the load callbacks. A
        // failed load falls back to the app icon on white, the same thumbnail used when no URL is
        // given.
        if (StringUtils.isNotBlank(imageUrl)){
            ImageLoadUtils.loadBitmap(mContext, imageUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    web.setThumb(new UMImage(mContext, ImageUtils.createColoredResourceBitmap(Color.WHITE,R.mipmap.dalong_icon)));
                    shareWithPlatform(platform, web);
                    dismiss();
                }
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The loaded bitmap is filled onto a white background before it becomes the
                    // thumbnail.
                    UMImage thumbnail = new UMImage(mContext, ImageUtils.fillBackground(Color.WHITE, resource));
                    web.setThumb(thumbnail);
                    shareWithPlatform(platform, web);
                    dismiss();
                }
            });
        }else {
            web.setThumb(new UMImage(mContext, ImageUtils.createColoredResourceBitmap(Color.WHITE,R.mipmap.dalong_icon)));
            shareWithPlatform(platform, web);
            dismiss();
        }

        // Called as soon as the share or the image load has started, so it does not wait for the
        // thumbnail or for the share result.
        reportShareType(shareTypeCode(platform));
    }

    /**
     * 埋点分享来源
     */
    private String shareTypeCode(SHARE_MEDIA platform) {
        // QQ, QZONE, WEIXIN and WEIXIN_CIRCLE map to "1" through "4". Every other platform, such
        // as the MORE value passed by copyLink, gives "13".
        switch (platform){
            case QQ:
                return "1";
            case QZONE:
                return "2";
            case WEIXIN:
                return "3";
            case WEIXIN_CIRCLE:
                return "4";
        }

        return "13";
    }


    public void shareWithPlatform(SHARE_MEDIA platform, UMWeb web) {
        // Without a context nothing is shared. Otherwise the context is cast to Activity for
        // ShareAction, and shareListener stays null if setShareListener was never called.
        if (null == mContext) {
            return;
        }
        new ShareAction((Activity) mContext).setPlatform(platform).setCallback(shareListener).withMedia(web).share();
    }



    /**
     * Must be set before a share starts, because shareWithPlatform reads the field at share time.
     */
    public void setShareListener(UMShareListener listener) {
        shareListener = listener;
    }

    private void reportShareType(String from) {
        Map<String, String> map = new HashMap<>();
        map.put("tab_mine_share_type", from);
        map.put("title", defaultThemeName);
    }

    @OnClick(R.id.ll_copy_link)
    public void copyLink() {
        // Uses the same format as shareWithMedia, so a copied link and a shared link for the same
        // theme are identical.
        String link = linkUrl + "&type="+selectedIndex;
        AppUtils.copyToClipboard(link);
        ToastUtil.getInstance().show(ResourceUtil.getStringRes(R.string.already_copy_to_clipboard));
        reportShareType(shareTypeCode(SHARE_MEDIA.MORE));
        dismiss();
    }
}
