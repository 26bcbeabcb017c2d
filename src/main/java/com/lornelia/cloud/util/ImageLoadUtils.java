package com.lornelia.cloud.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * The image loading of {@link ImageLoader}, under the name most screens use, with the short forms
 * they call.
 */
public class ImageLoadUtils extends ImageLoader {

    /** Loads model into the view with the default placeholder. */
    public static void load(Object context, Object model, ImageView imageView) {
        loadWithDefaultPlaceholder(context, model, imageView);
    }

    public static void loadImage(Object context, Object model, ImageView imageView) {
        loadWithDefaultPlaceholder(context, model, imageView);
    }

    /** Loads model as a bitmap, blurs it with the radius and hands it to the callback. */
    public static void loadBlur(Context context, Object model, float radius, BitmapCallback callback) {
        loadBlurredBitmap(context, model, radius, callback);
    }

    public static void loadBitmap(Context context, String url, Target<Bitmap> target) {
        loadBitmapIntoTarget(context, url, target);
    }

    public static void loadDrawable(Context context, String url, Target<Drawable> target) {
        Glide.with(context).load(url).into(target);
    }
}
