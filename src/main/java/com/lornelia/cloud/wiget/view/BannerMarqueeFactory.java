/*
 * Builds one row view for each banner entry in a marquee. Each row is inflated from the queue
 * banner layout, and its drawee view gets an image request built from the entry's ad image string.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.BannerInfo;
import com.lornelia.gamestream.core.widget.marquee.MarqueeFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class BannerMarqueeFactory extends MarqueeFactory<LinearLayout, BannerInfo.BannerInfoDetial>  {

    private LayoutInflater inflater;

    public BannerMarqueeFactory(Context mContext) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    protected LinearLayout generateMarqueeItemView(BannerInfo.BannerInfoDetial data) {
        // With a null parent, the root layout params are not resolved, and the returned row is
        // unattached.
        LinearLayout mView = (LinearLayout) inflater.inflate(R.layout.layout_queue_banner, null);
        SimpleDraweeView imageView = mView.findViewById(R.id.sdv_queue_banner);
        // Uri.parse throws on a null string, so every entry needs an ad image value. An empty
        // string still builds a request.
        ImageRequest request =ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.getAd_image())).build();
        imageView.setImageRequest(request);
        return mView;
    }
}
