/*
 * Handles all touches on one view. ACTION_DOWN records the start point and, if canDismiss allows,
 * a VelocityTracker. ACTION_MOVE turns a mostly sideways drag into a swipe that moves and fades
 * the view. ACTION_UP or ACTION_CANCEL either animate the view out or slide it back, then clear
 * the per-gesture state through reset. Gestures without a tracker fall through untouched.
 */
package com.lornelia.gamestream.core.widget.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a view be swiped sideways out of sight: past half its width, or by a fling, it slides out
 * and the callbacks' onDismiss runs (the view is then put back in place); otherwise it slides
 * back. canDismiss decides whether a swipe may start.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        boolean canDismiss(Object token);

        void onDismiss(View view, Object token);
    }

    private final int slop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final long animationTime;
    private final View view;
    private final Object token;
    private final DismissCallbacks callbacks;

    /**
     * Starts at 1 rather than 0, so the alpha and threshold math never divides by zero before the
     * view is measured.
     */
    private int viewWidth = 1;
    private float downX;
    private float downY;
    private boolean swiping;
    private VelocityTracker velocityTracker;
    /**
     * The current offset, used to shift incoming events back into the view's untranslated
     * coordinates.
     */
    private float translationX;

    public SwipeDismissTouchListener(View view, Object token, DismissCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        slop = vc.getScaledTouchSlop();
        // A fling must be sixteen times the system's minimum fling speed, so only a deliberate
        // flick dismisses.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.view = view;
        this.token = token;
        this.callbacks = callbacks;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Local coordinates are corrected for the translation; the deltas below use raw screen
        // coordinates, which this shift does not touch.
        event.offsetLocation(translationX, 0);
        // Keeps re-reading the width until the view has a real one.
        if (viewWidth < 2) {
            viewWidth = view.getWidth();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Without a tracker, the later MOVE, UP and CANCEL cases do nothing, so canDismiss
                // gates the whole gesture.
                if (callbacks.canDismiss(token)) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                // Returning false lets the view handle the down itself, for presses and clicks.
                return false;
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null) {
                    break;
                }
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // The swipe starts once horizontal travel passes the slop and vertical travel is
                // under half of it. With a slop of 16 and a horizontal travel of 20, a vertical
                // travel of 9 starts a swipe and 11 does not.
                if (Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    if (view.getParent() != null) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // A copied ACTION_CANCEL makes the view drop its pressed state and pending
                    // click now that the gesture is a swipe.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    view.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    translationX = deltaX;
                    view.setTranslationX(deltaX);
                    // Fades to fully clear at half the width. With a width of 400 and a travel of
                    // 100, alpha is 1 − 200/400 = 0.5.
                    view.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }
                float deltaX = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                // Gives the velocity in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityX = velocityTracker.getXVelocity();
                float velocityY = velocityTracker.getYVelocity();
                boolean dismiss = false;
                boolean dismissRight = false;
                // Distance past half the width wins. Otherwise a fling dismisses only if it is
                // fast enough, more horizontal than vertical, and in the same direction as the
                // drag.
                if (swiping && Math.abs(deltaX) > viewWidth / 2f) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (swiping && Math.abs(velocityX) >= minFlingVelocity
                        && Math.abs(velocityY) < Math.abs(velocityX) && (velocityX < 0) == (deltaX < 0)) {
                    dismiss = true;
                    dismissRight = velocityX > 0;
                }
                if (dismiss) {
                    // Moves the view a full width off its side while fading it out.
                    view.animate().translationX(dismissRight ? viewWidth : -viewWidth).alpha(0f)
                            .setDuration(animationTime).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // A view's animator is shared, so the listener is removed
                                    // before it can fire for later animations on the same view.
                                    view.animate().setListener(null);
                                    // onDismiss runs first; the view is then restored to its place
                                    // and full opacity.
                                    callbacks.onDismiss(view, token);
                                    view.setTranslationX(0f);
                                    view.setAlpha(1f);
                                }
                            });
                } else if (swiping) {
                    slideBack();
                }
                // Runs right away, before any animation ends; the end listener uses only the final
                // fields view and token.
                reset();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker == null) {
                    break;
                }
                // Slides back even when no swipe had started; a view already in place stays where
                // it is.
                slideBack();
                reset();
                break;
            default:
                break;
        }
        // Only an active swipe's moves are consumed; everything else still reaches the view.
        return false;
    }

    private void slideBack() {
        view.animate().translationX(0f).alpha(1f).setDuration(animationTime).setListener(null);
    }

    private void reset() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        translationX = 0;
        downX = 0;
        downY = 0;
        swiping = false;
    }
}
