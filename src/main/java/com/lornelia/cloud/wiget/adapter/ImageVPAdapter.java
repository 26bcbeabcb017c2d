/*
 * Pager adapter for a fixed array of guide images, each page being an inflated layout whose drawee
 * view shows one image loaded by resource ID. The page count is the array length, and the inflated
 * layout itself serves as the key object the pager tracks.
 */
package com.lornelia.cloud.wiget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lornelia.cloud.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Image Adapter，Load image binding data
 */
public class ImageVPAdapter extends PagerAdapter {

    // Image resource collection
    private static final int[] guideImages = new int[]{R.mipmap.guide_01};

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem always returns the LinearLayout root it inflated.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return guideImages.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's view is its own key object, so identity comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout ll = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_first_start_image, null);
        SimpleDraweeView iv = ll.findViewById(R.id.sdv_first_start);
        // Builds an image request for the resource at this position; position must fall within
        // guideImages.
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(guideImages[position]).build();
        iv.setImageRequest(request);
        container.addView(ll);
        return ll;
    }
}
