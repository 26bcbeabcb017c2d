package com.lornelia.base.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fades, inflation and text measuring for the stream screens.
 */
public class ViewUtils {

    public static int getMediumAnimTime(Context context) {
        return context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    public static void fadeIn(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(getMediumAnimTime(view.getContext())).setListener(null);
    }

    /** Fades the view out, then hides it (INVISIBLE). */
    public static void fadeOut(View view) {
        fadeOut(view, false);
    }

    /** Fades the view out, then hides it: GONE when gone is true, else INVISIBLE. */
    public static void fadeOut(final View view, final boolean gone) {
        view.animate().alpha(0f).setDuration(getMediumAnimTime(view.getContext()))
                .withEndAction(() -> {
                    view.setVisibility(gone ? View.GONE : View.INVISIBLE);
                    view.setAlpha(1f);
                });
    }

    /** Fades the first view out and the second in. */
    public static void crossFade(View from, View to) {
        fadeOut(from, true);
        fadeIn(to);
    }

    public static View inflate(int layoutRes, ViewGroup container) {
        return LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
    }

    /** Width and height in pixels of the text drawn at the given size. */
    public static int[] getTextContentSize(String text, int textSizePx) {
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        Rect bounds = new Rect();
        String s = text == null ? "" : text;
        paint.getTextBounds(s, 0, s.length(), bounds);
        return new int[]{(int) Math.ceil(paint.measureText(s)), bounds.height()};
    }
}
