/*
 * Shows a share panel that sends a web link with a title, description and thumbnail to one of four
 * platforms through Umeng's ShareAction, or copies the link to the clipboard. Each platform row
 * routes to onClick, which maps the view id to a SHARE_MEDIA, builds a UMWeb for shareUrl, and
 * calls share with the listener given to setShareListener. share casts the context to Activity for
 * ShareAction, so an Activity is required.
 */
package com.lornelia.cloud.wiget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.common.AppUtils;
import com.lornelia.cloud.util.ImageUtils;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class SharePopup extends BasePopup implements
        View.OnClickListener {

    private UMShareListener shareListener;
    private final String shareTitle;
    private final String shareDesc;
    private final String shareUrl;
    private final Context context;

    public SharePopup(Context context, String shareTitle, String shareDesc, String shareUrl) {
        super(context,R.layout.dialog_invite_share);
        this.context = context;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareUrl = shareUrl;
        initViews();
    }

    /**
     * Any id not matched falls to WEIXIN_CIRCLE; this is how ll_weixin_circle, which has no case
     * of its own, is handled.
     */
    private SHARE_MEDIA getShareMedia(int viewId) {
        switch (viewId) {
            case R.id.ll_qq:
                return SHARE_MEDIA.QQ;
                case R.id.ll_qq_zone:
                    return SHARE_MEDIA.QZONE;
                    case R.id.ll_weixin:
                        return SHARE_MEDIA.WEIXIN;
            default:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
        }
    }

    private void initViews() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.ll_qq_zone).setOnClickListener(this);
        findViewById(R.id.ll_weixin).setOnClickListener(this);
        findViewById(R.id.ll_weixin_circle).setOnClickListener(this);
        // Copying the link shows a toast but leaves the panel open.
        findViewById(R.id.ll_copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.copyToClipboard(shareUrl);
                ToastUtil.getInstance().show(ResourceUtil.getStringRes(R.string.already_copy_to_clipboard));
            }
        });
    }

    public void share(SHARE_MEDIA share_media, UMWeb web) {
        // With a null context nothing is shared and the callback is never invoked.
        if (context == null) return;
        
        new ShareAction((Activity) context)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .withMedia(web)
                .share();
    }

    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onClick(View v) {
        SHARE_MEDIA share_media = getShareMedia(v.getId());

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);                     
        web.setDescription(shareDesc);             
        // The thumbnail is built from R.mipmap.dalong_icon with Color.WHITE each time a platform
        // is tapped.
        UMImage thumbImage = new UMImage(context, ImageUtils.createColoredResourceBitmap(Color.WHITE, R.mipmap.dalong_icon));
        web.setThumb(thumbImage);                    
        share(share_media,web);
    }


}
