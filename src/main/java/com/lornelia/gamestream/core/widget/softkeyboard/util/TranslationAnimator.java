package com.lornelia.gamestream.core.widget.softkeyboard.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Y轴平移动画
 */

public class TranslationAnimator {
    /**
     * Y轴平移动画
     *
     * @param view     目标View
     * @param duration 动画时间
     * @param fromY    起始位置
     * @param toY      结束位置
     * @return ObjectAnimator
     */
    public static ObjectAnimator animateTranslationY(View view, int duration,
                                                     int fromY, int toY, TimeInterpolator interpolator) {
        // Same as the overload below, with no listener attached.
        return animateTranslationY(view, duration, fromY, toY, interpolator, null);
    }

    /**
     * Y轴平移动画
     *
     * @param view     目标View
     * @param duration 动画时间
     * @param fromY    起始位置
     * @param toY      结束位置
     * @return ObjectAnimator
     */
    public static ObjectAnimator animateTranslationY(View view, int duration,
                                                     int fromY, int toY, TimeInterpolator interpolator,
                                                     Animator.AnimatorListener animatorListener) {

        // fromY and toY are widened to float and set as the view's translationY, an offset in
        // pixels from its layout position.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY",
                fromY, toY);
        objectAnimator.setDuration(duration);
        // A null interpolator keeps the animator's default easing.
        if (interpolator != null) {
            objectAnimator.setInterpolator(interpolator);
        }
        if (animatorListener != null) {
            objectAnimator.addListener(animatorListener);
        }
        // The animation starts at once, so this must run on a Looper thread. The returned animator
        // is already running, and callers use it to cancel or end it.
        objectAnimator.start();
        return objectAnimator;
    }
}
