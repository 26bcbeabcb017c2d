package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmaps of the rocker views: the drawables of the built-in rockers and the pictures of image
 * rockers, each scaled to the size the view draws it at. A size of 0 (the view is not measured
 * yet) keeps the picture as decoded; the view scales it again once it knows its size.
 */
public class KeyboardViewUtil {

    private static final KeyboardViewUtil INSTANCE = new KeyboardViewUtil();

    public static KeyboardViewUtil getInstance() {
        return INSTANCE;
    }

    /** Decoding options at the given sample size (BitmapLoader's options). */
    public BitmapFactory.Options getBitmapOptions(int sampleSize) {
        return BitmapLoader.getInstance().createOptions(sampleSize);
    }

    /** Decoding options at the given sample size, decoding into the given bitmap config. */
    public BitmapFactory.Options getBitmapOptions(int sampleSize, Bitmap.Config config) {
        BitmapFactory.Options options = getBitmapOptions(sampleSize);
        options.inPreferredConfig = config;
        return options;
    }

    /** An empty bitmap of the rocker's largest size. */
    public Bitmap createBitmap(int width, int height) {
        return Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
    }

    public Bitmap loadBitmap(Resources res, int resId, int width, int height) {
        return scale(BitmapFactory.decodeResource(res, resId), width, height);
    }

    public Bitmap decodeBitmap(byte[] data, int width, int height) {
        return scale(BitmapFactory.decodeByteArray(data, 0, data.length), width, height);
    }

    private Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
