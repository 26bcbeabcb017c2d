package com.lornelia.cloud.core.common;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/** Loads a picture file into an image view, telling the listener how it went. */
public class ImageLoader {

    public static void load(ImageView imageView, File file, RequestListener<Drawable> listener) {
        Glide.with(imageView).load(file).listener(listener).into(imageView);
    }
}
