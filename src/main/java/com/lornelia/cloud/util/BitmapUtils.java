/*
 * Produces a copy of a bitmap laid over a solid color, either from a passed bitmap or from a
 * drawable resource decoded with the context from ContextUtil.
 */
package com.lornelia.cloud.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.umeng.socialize.utils.ContextUtil;

public class BitmapUtils {
    public static Bitmap createTintedBitmap(int color, int resId) {
        return tintBitmap(color,
                BitmapFactory.decodeResource(
                        ContextUtil.getContext().getResources(), resId));
    }

    public static Bitmap tintBitmap(int color, Bitmap inputBitmap) {
        // Create blank bitmap of equal size
        Paint paint = new Paint();
        paint.setColor(color);
        // The output has the input's size and config and starts blank.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap.getWidth(),
                inputBitmap.getHeight(), inputBitmap.getConfig());
        Canvas canvas = new Canvas(outputBitmap);
        // Filling first and then drawing the image over it means fully transparent pixels of the
        // image show the color.
        canvas.drawRect(0, 0,
                inputBitmap.getWidth(),
                inputBitmap.getHeight(), paint);
        // Draw the image bitmap into the blank bitmap
        canvas.drawBitmap(inputBitmap, 0, 0, paint);
        return outputBitmap;
    }
}
