/*
 * Process-wide facade for image loading. A caller installs an IDLImageLoader through init, and
 * every display or load call then checks that one is present and forwards its arguments unchanged.
 * If init has not run, those calls throw IllegalStateException. Separately, it decodes downscaled
 * bitmaps from app resources, choosing a power-of-two sample size from the image bounds before the
 * full decode. It also keeps an int array that setZswkRes stores and getGuideRes returns.
 */
package com.lornelia.gamestream.core.loader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

public class DLImageLoader {

    /**
     * Set only by init and null until then, which is what ensureLoader tests.
     */
    private IDLImageLoader mLoader;
    /**
     * Held as passed in, so later changes to the caller's array show through getGuideRes.
     */
    private int[] mZswkRes;

    private DLImageLoader() {
    }

    public static DLImageLoader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that happen exactly once.
     */
    private static class InstanceHolder {
        private static final DLImageLoader instance = new DLImageLoader();
    }

    /**
     * Returns 1 when the image fits both limits, and otherwise at least 2. The factor doubles
     * while half the height divided by it still exceeds reqHeight and half the width meets
     * reqWidth. Example: 4000x3000 against 1000x1000 gives halves 2000x1500; 1500/1 > 1000, so the
     * factor becomes 2, then 1500/2 = 750 ends the loop, and the method returns 2.
     */
    private int caculateInSampleSize(BitmapFactory.Options options,
                                   int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        //存在宽高超出值
        if (height > reqHeight || width > reqWidth) {
            //计算宽高的一半
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            //在保存最接近限制之间的缩放比例
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
            // Reached when the image exceeds a limit but its half does not satisfy the loop, e.g.
            // 1200x800 against 1000x1000. Forcing 2 means any oversized image is at least halved.
            if (inSampleSize == 1) {
                inSampleSize = 2;
            }
        }
        return inSampleSize;
    }

    public android.graphics.Bitmap decodeBitmapImageFromResouce(android.content.res.Resources res, int resId, int reqWidth, int reqHeight) {
        if (reqWidth <= 0 || reqHeight <= 0) {
            throw new IllegalArgumentException("reqWidth or reqHeight can't be 0");
        }

        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        //获取加载图片属性,不加载图片。
        android.graphics.BitmapFactory.decodeResource(res, resId, options);
        // Uses outWidth and outHeight from the bounds pass above. The sample size must be set and
        // inJustDecodeBounds cleared before the full decode, or that decode returns null with
        // bounds only.
        int sampleSize = caculateInSampleSize(options, reqWidth, reqHeight);
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // If the full decode throws an Exception or runs out of memory, it is retried once at twice
        // the sample size. A second failure propagates to the caller.
        try {
            return android.graphics.BitmapFactory.decodeResource(res, resId, options);
        }catch (Exception | OutOfMemoryError e){
            options.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeResource(res, resId, options);
            options.inSampleSize = sampleSize * 2;
            options.inJustDecodeBounds = false;
            return android.graphics.BitmapFactory.decodeResource(res, resId, options);
        }
    }

    /**
     * Returns true when no loader is installed, and each caller throws when it does.
     */
    private boolean ensureLoader() {
        return mLoader == null;
    }

    public void init(@NonNull IDLImageLoader loader) {
        this.mLoader = loader;
    }

    public void loadAsBitmap(@NonNull Context context, @NonNull String url, int width, int height, IDLImageCallback callback) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.loadAsBitmap(context, url, width, height, callback);
    }

    public void displayImage(@NonNull ImageView imageView, @NonNull String url) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(imageView, url);
    }

    public void displayImage(@NonNull ImageView imageView, @NonNull String url, int width, int height) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(imageView, url, width, height);
    }

    public void displayImage(@NonNull ImageView imageView, @NonNull String url, IDLImageCallback callback) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(imageView, url, callback);
    }

    public void displayImage(@NonNull ImageView imageView, @NonNull String url, int width, int height, IDLImageCallback callback) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(imageView, url, width, height, callback);
    }

    public void displayImage(@NonNull ImageView imageView, @IdRes int resId) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(imageView, resId);
    }


    public void displayImage(@NonNull ImageView imageView, @IdRes int resId, int width, int height) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayImage(imageView, resId, width, height);
    }
    /**
     * 展示gif一次
     */
    public void displayGifOnce(@NonNull ImageView imageView, @IdRes int resId) {
        if (ensureLoader()) {
            throw new IllegalStateException("init method should be call first!");
        }
        mLoader.displayGifOnce(imageView, resId);
    }
    public void setZswkRes(int[] res){
        mZswkRes = res;
    }

    public int[] getGuideRes(){ return mZswkRes; }
}
