/*
 * Glide listener for banner images: when a drawable loads, it clears the ImageView's own image,
 * switches it to FIT_XY and shows the drawable as the view's background. Load failures are
 * ignored.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class BannerImageLoadListener implements RequestListener<Drawable> {
    final VoiceTabFragment fragment;
    /**
     * Must be an ImageView, because onResourceReady casts it without a check.
     */
    final View view;

    BannerImageLoadListener(VoiceTabFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        ((ImageView) view).setImageResource(0);
        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
        view.setBackground(resource);
        // Returning false lets Glide also pass the resource to its target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }
}
