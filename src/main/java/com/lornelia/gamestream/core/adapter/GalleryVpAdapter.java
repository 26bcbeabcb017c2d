/*
 * Shows a swipeable gallery of images, one per page, from a list of image URIs. Each page inflates
 * a layout holding a zoomable photo view, a loading indicator and an error label, then asks the
 * shared image loader to fill the photo view. When the load ends, the indicator fades out on
 * success, or cross-fades into a timeout or generic error message on failure. Tapping a photo
 * calls the optional tap listener. The inflated page view also serves as the pager's key object,
 * so added, matched and removed views are the same instance.
 */
package com.lornelia.gamestream.core.adapter;

import android.graphics.Bitmap;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.base.util.ViewUtils;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.loader.IDLImageCallback;
import com.lornelia.gamestream.core.widget.loading.Loading;

import java.util.List;
import java.util.concurrent.TimeoutException;

public class GalleryVpAdapter extends PagerAdapter {

    private List<String> images;
    private GalleryTapListener tapListener;

    public GalleryVpAdapter(List<String> images, GalleryTapListener tapListener) {
        this.images = images;
        this.tapListener = tapListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Page count comes straight from the list given to the constructor, so the list must not
        // be null.
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = ViewUtils.inflate(R.layout.dl_layout_item_gallery, container);
        PhotoView pv = itemView.findViewById(R.id.photoview_gallery);
        final TextView tv = itemView.findViewById(R.id.tv_error);
        final Loading loading = itemView.findViewById(R.id.progressbar_gallery);

        // The listener may be null, so taps are ignored until one is supplied.
        pv.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (tapListener != null) {
                    tapListener.onTap();
                }
            }
        });

        // The URI is taken by position, so the list must not change while pages are live.
        DLImageLoader.getInstance().displayImage(pv, images.get(position), new IDLImageCallback() {

            @Override
            public void onSuccess(String imageUri, Bitmap loadedImage) {

            }

            @Override
            public void onSuccess() {
                // Only this no-argument success callback hides the indicator; the two-argument
                // overload above leaves the page as is.
                ViewUtils.fadeOut(loading);
            }

            @Override
            public void onFail(Throwable failThrowable) {
                // Wrapping makes getCause() return the original throwable, so a TimeoutException
                // passed in selects the timeout message and anything else selects the generic
                // error.
                Exception exception = new Exception(failThrowable);
                int resId;
                if (exception.getCause() instanceof TimeoutException) {
                    resId = R.string.dl_gallery_load_timeout;
                } else {
                    resId = R.string.dl_gallery_load_error;
                }
                tv.setText(resId);
                ViewUtils.crossFade(loading, tv);
            }
        });
        // The same view is added to the container and returned as the key, which is why
        // isViewFromObject compares by identity and destroyItem can cast the key back to a View.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface GalleryTapListener {
        void onTap();
    }
}
