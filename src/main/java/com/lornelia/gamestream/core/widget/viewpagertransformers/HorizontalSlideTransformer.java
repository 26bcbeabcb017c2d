package com.lornelia.gamestream.core.widget.viewpagertransformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages slide side by side with the finger; the page leaving fades a little, pages beyond the
 * neighbours are hidden.
 */
public class HorizontalSlideTransformer implements ViewPager.PageTransformer {
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(0f);
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else {
            page.setAlpha(1f - (1f - MIN_ALPHA) * Math.abs(position));
        }
    }
}
