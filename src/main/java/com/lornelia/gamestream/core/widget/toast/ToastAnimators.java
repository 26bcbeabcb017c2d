/*
 * Builds the enter and exit animations for an XToast view, chosen by the animation type code
 * described in the class comment. Each case returns a new, unstarted AnimatorSet bound to
 * toast.getView(), and ToastQueue starts it. The slide cases read getMeasuredHeight() when the set
 * is built. The view must therefore already be measured, which XToast.show() does in prepareView()
 * before calling these methods. An unmeasured view would report height 0 and would not move.
 */
package com.lornelia.gamestream.core.widget.toast;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

/**
 * 动画类型: 1 上方滑动, 2 缩放, 3 下方滑动, 其他 淡入淡出
 */
public class ToastAnimators {
    /**
     * Shared by every case, in milliseconds, so each enter and each exit takes this long.
     */
    private static final int DEFAULT_DURATION = 100;

    /**
     * Exit mirrors createEnterAnimator: each case runs from the view's resting state to hidden, so
     * its end values are the values the matching enter animation starts from.
     */
    public static AnimatorSet createExitAnimator(XToast toast, int animType) {
        switch (animType) {
            case 1:
                AnimatorSet result1 = new AnimatorSet();
                // Type 1 moves the view up by its own height while fading out. For a view 120 px
                // tall, translationY goes from 0 to -120 and alpha from 1 to 0.
                result1.playTogether(ObjectAnimator.ofFloat(toast.getView(), "translationY", new float[]{0f, -toast.getView().getMeasuredHeight()}),
                        ObjectAnimator.ofFloat(toast.getView(), "alpha", new float[]{1f, 0f}));
                result1.setDuration(DEFAULT_DURATION);
                return result1;
            case 2:
                AnimatorSet result2 = new AnimatorSet();
                // Type 2 shrinks both axes to 0 around the pivot, which defaults to the view
                // centre, with no fade.
                result2.playTogether(ObjectAnimator.ofFloat(toast.getView(), "scaleX", new float[]{1f, 0f}),
                        ObjectAnimator.ofFloat(toast.getView(), "scaleY", new float[]{1f, 0f}));
                result2.setDuration(DEFAULT_DURATION);
                return result2;
            case 3:
                AnimatorSet result3 = new AnimatorSet();
                result3.playTogether(ObjectAnimator.ofFloat(toast.getView(), "translationY", new float[]{0f, toast.getView().getMeasuredHeight()}),
                        ObjectAnimator.ofFloat(toast.getView(), "alpha", new float[]{1f, 0f}));
                result3.setDuration(DEFAULT_DURATION);
                return result3;
            default:
                AnimatorSet result4 = new AnimatorSet();
                // Any other code, including the default 0 an XToast starts with, only fades.
                result4.play(ObjectAnimator.ofFloat(toast.getView(), "alpha", new float[]{1f, 0f}));
                result4.setDuration(DEFAULT_DURATION);
                return result4;
        }
    }

    public static AnimatorSet createEnterAnimator(XToast toast, int animType) {
        switch (animType) {
            case 1:
                AnimatorSet result1 = new AnimatorSet();
                // Entering with type 1 starts one view-height above the resting place, so the
                // toast slides down into position while fading in.
                result1.playTogether(ObjectAnimator.ofFloat(toast.getView(), "translationY", new float[]{-toast.getView().getMeasuredHeight(), 0f}),
                        ObjectAnimator.ofFloat(toast.getView(), "alpha", new float[]{0f, 1f}));
                result1.setDuration(DEFAULT_DURATION);
                return result1;
            case 2:
                AnimatorSet result2 = new AnimatorSet();
                result2.playTogether(ObjectAnimator.ofFloat(toast.getView(), "scaleX", new float[]{0f, 1f}),
                        ObjectAnimator.ofFloat(toast.getView(), "scaleY", new float[]{0f, 1f}));
                result2.setDuration(DEFAULT_DURATION);
                return result2;
            case 3:
                AnimatorSet result3 = new AnimatorSet();
                result3.playTogether(ObjectAnimator.ofFloat(toast.getView(), "translationY", new float[]{toast.getView().getMeasuredHeight(), 0f}),
                        ObjectAnimator.ofFloat(toast.getView(), "alpha", new float[]{0f, 1f}));
                result3.setDuration(DEFAULT_DURATION);
                return result3;
            default:
                AnimatorSet result4 = new AnimatorSet();
                result4.play(ObjectAnimator.ofFloat(toast.getView(), "alpha", new float[]{0f, 1f}));
                result4.setDuration(DEFAULT_DURATION);
                return result4;
        }
    }
}
