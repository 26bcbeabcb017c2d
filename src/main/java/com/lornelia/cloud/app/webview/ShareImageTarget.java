/*
 * Glide target that receives the loaded share bitmap and sends it through a Umeng ShareAction to
 * the platform held by its ShareImageLoadTask. The share result goes to the activity's
 * MyUMShareListener, built with the listener's shareType.
 */
package com.lornelia.cloud.app.webview;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

class ShareImageTarget extends SimpleTarget<Bitmap> {

    final ShareImageLoadTask loadTask;

    ShareImageTarget(ShareImageLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        UMImage image = new UMImage(loadTask.listener.activity, resource);
        // The same bitmap serves as both the shared image and its thumbnail, as two separate
        // UMImage objects.
        image.setThumb(new UMImage(loadTask.listener.activity, resource));
        new ShareAction(loadTask.listener.activity)
                .setPlatform(loadTask.media)
                .setCallback(loadTask.listener.activity.new MyUMShareListener(loadTask.listener.shareType))
                .withMedia(image)
                .share();
    }
}
