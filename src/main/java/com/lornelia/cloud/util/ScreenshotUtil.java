package com.lornelia.cloud.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Renders a laid-out view into a bitmap of its size (null while it has no size). */
public class ScreenshotUtil {

    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
