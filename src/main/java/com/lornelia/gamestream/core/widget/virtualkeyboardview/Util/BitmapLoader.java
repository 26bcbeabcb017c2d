/*
 * Decodes drawable resources into bitmaps at reduced resolution to limit memory, through one
 * lazily created shared instance. decodeSampledBitmap first reads only the resource's dimensions
 * and picks a power-of-two sample size from them and the requested size. It then decodes; if that
 * fails it doubles the sample size once, and if that also fails it calls itself with half the
 * requested size. decodeResource instead uses the caller's options or, when there are none, fixed
 * sample sizes of 2 and then 4. Both option builders ask for RGB_565, which stores two bytes per
 * pixel instead of four for ARGB_8888.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {

    /**
     * Holds the instance handed out by getInstance; it is created on the first call.
     */
    private static BitmapLoader instance;

    private BitmapLoader() {

    }

    /**
     * 采样率计算
     *
     * @param options   选项
     * @param reqWidth  所需宽度
     * @param reqHeight 所需高度
     * @return 采样率
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // 图片原宽高
        int height = options.outHeight;
        int width = options.outWidth;
        // The method reads outWidth and outHeight, so the options must already hold bounds from a
        // decode with inJustDecodeBounds set; a sample size of 1 means full size.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // 计算宽高的最大采样率
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Keeps doubling while half of each side, divided by the sample, still meets the
            // request, so the decoded size stays at or above it. Example: a 1000x800 image with a
            // 200x200 request has halves 500 and 400. Samples 1 and 2 pass, and at 4 the height
            // gives 100 < 200, so the result is 4 and the decode is 250x200.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
            // If the image is larger than requested but less than twice as large, the loop never
            // runs and the sample is forced to 2. A 300x300 image for a 200x200 request therefore
            // decodes at 150x150, below the request.
            if (inSampleSize == 1) {
                inSampleSize = 2;
            }
        }
        return inSampleSize;
    }


    /**
     * 从资源中创建一张bitmap
     *
     * @param res     资源
     * @param resId   资源id
     * @param options 选项
     * @return bitmap
     */
    public Bitmap decodeResource(Resources res, int resId, BitmapFactory.Options options) {

        Bitmap bm;
        // 没有选项，就创建一个
        if (null == options) {
            try {
                // With no options, the resource is decoded at half resolution first, and at a
                // quarter if that throws or runs out of memory.
                bm = BitmapFactory.decodeResource(res, resId, createOptions(2));
            } catch (Exception | OutOfMemoryError e) {
                bm = BitmapFactory.decodeResource(res, resId, createOptions(4));
            }
            return bm;
        } else {
            // 不可能为空
            try {
                bm = BitmapFactory.decodeResource(res, resId, options);
            } catch (Exception | OutOfMemoryError e) {
                // The second attempt doubles the sample size inside the caller's own options
                // object, so the caller sees the change.
                try {
                    options.inJustDecodeBounds = true;
                    options.inSampleSize *= 2;
                    options.inJustDecodeBounds = false;
                    bm = BitmapFactory.decodeResource(res, resId, options);
                } catch (Exception | OutOfMemoryError e2) {
                    // If the doubled attempt also fails, the method calls itself with the options
                    // it has already modified.
                    bm = decodeResource(res, resId, options);
                }
            }
            return bm;
        }
    }

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static BitmapLoader getInstance() {
        if (null == instance) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /**
     * 创建由采样率决定的的选项
     *
     * @param samplingRate 采样率
     * @return options
     */
    public BitmapFactory.Options createOptions(int samplingRate) {

        // Only negative rates are replaced by 2; 0 and 1 pass through unchanged.
        if (samplingRate < 0) {
            samplingRate = 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        options.inSampleSize = samplingRate;
        // RGB_565 has no alpha channel, so resources decoded with these options lose any
        // transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;

        return options;
    }

    /**
     * 创建采样选项
     *
     * @param reqWidth  所需宽度
     * @param reqHeight 所需高度
     * @return 采样选项
     */
    public BitmapFactory.Options createSampledOptions(int reqWidth, int reqHeight) {

        // Only negative sizes are rejected; zero is accepted.
        if (reqWidth < 0 || reqHeight < 0) {
            throw new IllegalArgumentException("reqWidth or reqHeight can't be 0");
        }

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        // These options are fresh and hold no image bounds yet; decodeSampledBitmap recomputes the
        // sample size once it has read the real bounds.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;

        return options;
    }

    /**
     * 将bitmap从资源中解码出来，并进行压缩
     *
     * @param res       资源
     * @param resId     id
     * @param reqWidth  所需宽度
     * @param reqHeight 所需高度
     * @return bitmap
     */
    public Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {

        if (reqWidth < 0 || reqHeight < 0) {
            throw new IllegalArgumentException("reqWidth or reqHeight can't be 0");
        }

        Bitmap bitmap;
        BitmapFactory.Options options = createSampledOptions(reqWidth, reqHeight);
        // The sample size is taken from the resource's own bounds, read without decoding pixels.
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight, and its return
        // value is ignored.
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeResource(res, resId, options);
        } catch (Exception | OutOfMemoryError e) {
            try {
                options.inJustDecodeBounds = true;
                // On a failed decode the sample size is doubled once, which halves each decoded
                // dimension again.
                options.inSampleSize *= 2;
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeResource(res, resId, options);
            } catch (Exception e2) {
                // If the retry throws an Exception, the whole process restarts with half the
                // requested size, for example 400x300 becomes 200x150.
                bitmap = decodeSampledBitmap(res, resId, reqWidth / 2, reqHeight / 2);
            }
        }
        return bitmap;
    }
}
