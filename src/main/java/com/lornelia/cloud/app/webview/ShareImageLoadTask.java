/*
 * Runnable that starts loading the share image for one platform picked on the share board;
 * ShareImageTarget receives the bitmap and shares it.
 */
package com.lornelia.cloud.app.webview;

import com.bumptech.glide.request.target.Target;
import com.lornelia.cloud.util.GlideUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareImageLoadTask implements Runnable {
    final WebViewShareBoardListener listener;
    final SHARE_MEDIA media;

    ShareImageLoadTask(WebViewShareBoardListener listener, SHARE_MEDIA media) {
        this.listener = listener;
        this.media = media;
    }

    @Override
    public void run() {
        // The loader gets the application context; the target keeps this task to reach the
        // listener's activity, image URL and media.
        GlideUtils.loadBitmapIntoTarget(listener.activity.getApplicationContext(), listener.imageUrl, (Target) new ShareImageTarget(ShareImageLoadTask.this));
    }
}
