package com.lornelia.cloud.util.addialog.transformer;

import android.annotation.SuppressLint;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import f.l.c.a_2;

public class RotateDownPageTransformer implements ViewPager.PageTransformer {
    private static final float ROT_MAX = 20.0f;
    private static final float PIVOT_RATIO = 0.5f;

    private static final float MAX_SCALE_LIMIT = 0.85f;
    private float rot;

    private float pivot;

    @Override
    @SuppressLint("NewApi")
    public void transformPage(View page, float position) {
        String contentDescription = page + " , " + position;
        if (position < -1.0F) {
            a_2.d(page, 0.0F);
        } else if (position <= 1.0F) {
            if (position < 0.0F) {
                rot = (ROT_MAX * position);
                // These are measured sizes, so they are 0 until the page has been measured. The
                // values are half the width and the full height.
                a_2.b(page,
                        page.getMeasuredWidth() * PIVOT_RATIO);
                a_2.c(page,
                        page.getMeasuredHeight());
                a_2.d(page, rot);
            } else {
                rot = (ROT_MAX * position);
                a_2.b(page,
                        page.getMeasuredWidth() * PIVOT_RATIO);
                a_2.c(page,
                        page.getMeasuredHeight());
                a_2.d(page, rot);
            }
        } else {
            a_2.d(page, 0.0F);
        }
    }
}
