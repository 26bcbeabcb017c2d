/*
 * Gives a ViewPager a depth effect. The page moving off to the left slides normally at full size
 * and opacity. The page on the right stays in place, fading and shrinking as its position nears 1.
 * Pages more than one width away on either side are made fully transparent.
 */
package com.lornelia.cloud.util.addialog.transformer;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    /**
     * The scale the right-hand page reaches at position 1.
     */
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            //设置Page在透明度
            ViewHelper.setAlpha(view, 0f);
        } else if (position <= 0) { // [-1,0]
            //设置Page在透明度
            ViewHelper.setAlpha(view, 1f);
            //对于向右滑动下一个页面在移动时
            ViewHelper.setTranslationX(view, 0f);
            //设置X方向的缩放
            ViewHelper.setScaleX(view, 1f);
            //设置Y方向的缩放
            ViewHelper.setScaleY(view, 1f);

        } else if (position <= 1) { // (0,1]
            //Page的透明度
            ViewHelper.setAlpha(view, 1 - position);
            //对于向右滑动下一个页面在移动时的处理
            ViewHelper.setTranslationX(view, pageWidth * -position);
            //缩放比例
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE)
                    * (1 - Math.abs(position));
            //设置X方向的缩放
            ViewHelper.setScaleX(view, scaleFactor);
            //设置Y方向的缩放
            ViewHelper.setScaleY(view, scaleFactor);

        } else { // (1,+Infinity]
            //This page is way off-screen to the right.
            ViewHelper.setAlpha(view, 0f);
        }
    }
}
