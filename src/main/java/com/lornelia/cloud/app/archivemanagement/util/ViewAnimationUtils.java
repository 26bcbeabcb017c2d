/*
 * Fades a view in or out with a linear alpha animation, setting visibility up front and forwarding
 * animation events to an optional callback. The callback sees start, repeat and end. The view's
 * animation is cleared after the end callback.
 */
package com.lornelia.cloud.app.archivemanagement.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

public class ViewAnimationUtils {

    public interface AnimationCallback {
        void onAnimationEnd(Animation animation);

        void onAnimationRepeat(Animation animation);

        void onAnimationStart(Animation animation);
    }

    public enum VisibilityState {
        STATE_SHOW,
        STATE_HIDDEN
    }

    /**
     * durationMillis is the duration in milliseconds; animationCallback may be null.
     */
    public static void animateVisibility(final View view, VisibilityState state, long durationMillis, final AnimationCallback animationCallback) {
        // Fade in when showing, fade out when hiding
        float fromAlpha = 1.0f;
        // With these defaults the animation is a fade-out, from fully opaque to transparent.
        float toAlpha = 0.0f;
        if (state == VisibilityState.STATE_SHOW) {
            view.setVisibility(View.VISIBLE);
            fromAlpha = 0.0f;
            toAlpha = 1.0f;
        } else if (state == VisibilityState.STATE_HIDDEN) {
            // Visibility changes before the fade begins, not at its end.
            view.setVisibility(View.INVISIBLE);
        } else {
            // Reached only for a null state: alpha runs from 0 to 0, and visibility is left as it
            // was.
            fromAlpha = 0.0f;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(durationMillis);
        // Keeps the final alpha after the animation ends, until clearAnimation below removes it.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationEnd(Animation animation) {
                if (animationCallback != null) {
                    animationCallback.onAnimationEnd(animation);
                }
                // Clearing after the callback drops the kept final alpha, so the view is then
                // drawn by its visibility alone.
                view.clearAnimation();
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationRepeat(Animation animation) {
                if (animationCallback != null) {
                    animationCallback.onAnimationRepeat(animation);
                }
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationStart(Animation animation) {
                if (animationCallback != null) {
                    animationCallback.onAnimationStart(animation);
                }
            }
        });
        // setAnimation only attaches the animation; start() makes it begin from the next frame in
        // which the view is drawn.
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }
}
