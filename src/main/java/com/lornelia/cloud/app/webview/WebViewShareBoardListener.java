/*
 * Share-board callback for the web page that keeps the activity, share mode, image URL and share
 * type. ShareImageLoadTask and ShareImageTarget read these when a platform is tapped.
 */
package com.lornelia.cloud.app.webview;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

class WebViewShareBoardListener implements ShareBoardlistener {

    final WebViewActivity activity;
    final int shareMode;
    final String imageUrl;
    final String shareType;

    WebViewShareBoardListener(WebViewActivity activity, int shareMode, String imageUrl, String shareType) {
        this.activity = activity;
        this.shareMode = shareMode;
        this.imageUrl = imageUrl;
        this.shareType = shareType;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        activity.shareStatistics(share_media.name());
        // Statistics are recorded on every tap, but only image mode goes on to post a
        // ShareImageLoadTask to the UI thread; any other mode stops here.
        if (WebViewActivity.ShareUrlType.Image == shareMode) {
            activity.runOnUiThread(new ShareImageLoadTask(this, share_media));
        }
    }

}
