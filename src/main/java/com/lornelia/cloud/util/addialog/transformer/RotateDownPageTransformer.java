/*
 * Tilts ViewPager pages about their bottom-center point, with the angle proportional to position
 * up to 20 degrees at ±1. Pages to the left get negative angles and pages to the right positive
 * ones. Pages beyond ±1 are reset to no rotation.
 */
package com.lornelia.cloud.util.addialog.transformer;

import android.annotation.SuppressLint;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class RotateDownPageTransformer implements ViewPager.PageTransformer {
    /**
     * Rotation in degrees applied at position ±1.
     */
    private static final float ROT_MAX = 20.0f;
    /**
     * Fraction of the measured width used as the pivot x; 0.5 puts the pivot at the horizontal
     * center.
     */
    private static final float PIVOT_RATIO = 0.5f;

    private static final float MAX_SCALE_LIMIT = 0.85f;
    /**
     * Holds the angle from the most recent call and is overwritten on each one.
     */
    private float rot;

    private float pivot;

    @Override
    @SuppressLint("NewApi")
    public void transformPage(View page, float position) {
        String contentDescription = page + " , " + position;
        if (position < -1.0F) {
            ViewHelper.setRotation(page, 0.0F);
        } else if (position <= 1.0F) {
            if (position < 0.0F) {
                // Example: position -0.5 gives 20 * -0.5 = -10 degrees.
                rot = (ROT_MAX * position);
                ViewHelper.setPivotX(page,
                        page.getMeasuredWidth() * PIVOT_RATIO);
                // Setting pivot y to the measured height puts the pivot on the bottom edge, so the
                // page swings around its base.
                ViewHelper.setPivotY(page,
                        page.getMeasuredHeight());
                ViewHelper.setRotation(page, rot);
            } else {
                rot = (ROT_MAX * position);
                ViewHelper.setPivotX(page,
                        page.getMeasuredWidth() * PIVOT_RATIO);
                ViewHelper.setPivotY(page,
                        page.getMeasuredHeight());
                ViewHelper.setRotation(page, rot);
            }
        } else {
            ViewHelper.setRotation(page, 0.0F);
        }
    }
}
