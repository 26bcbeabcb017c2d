/*
 * Shrinks and fades ViewPager pages as they leave the center and shifts them horizontally toward
 * the middle. Scale is floored at 0.85 and alpha runs from 0.5 to 1 with scale. Pages beyond ±1
 * are fully transparent. It calls View's own setters directly.
 */
package com.lornelia.cloud.util.addialog.transformer;

import android.annotation.SuppressLint;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float ALPHA_FACTOR = 0.5f;

    @Override
    @SuppressLint("NewApi")
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        int height = page.getHeight();
        String contentDescription = page + " , " + position;
        if (position < -1.0F) {
            page.setAlpha(0.0F);
        } else if (position <= 1.0F) {
            // Scale is 1 - |position| only while |position| <= 0.15; beyond that the floor
            // applies, e.g. at 0.5, 1 - 0.5 = 0.5 is raised to 0.85.
            float scaleFactor = Math.max(MIN_SCALE, 1.0F - Math.abs(position));
            float translation = (1.0F - scaleFactor) * height / 2.0F;
            // The shift is half the width lost to scaling, minus a quarter of the height lost; the
            // sign flips with the side, so both neighbors move toward the center.
            float translationPref = (1.0F - scaleFactor) * width / 2.0F;
            if (position < 0.0F) {
                page.setTranslationX(translationPref - translation / 2.0F);
            } else {
                page.setTranslationX(-translationPref + translation / 2.0F);
            }
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            // Maps scale 0.85..1 linearly to alpha 0.5..1; e.g. scale 0.925 gives 0.5 + 0.5 * 0.5
            // = 0.75.
            page.setAlpha(0.5F + (scaleFactor - MIN_SCALE)
                    / (1.0F - MIN_SCALE) * 0.5F);
        } else {
            page.setAlpha(0.0F);
        }
    }
}
