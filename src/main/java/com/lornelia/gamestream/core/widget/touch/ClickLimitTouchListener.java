/*
 * Handles a floating view's touches itself. ACTION_DOWN records the finger's raw screen position
 * and the view's position. ACTION_MOVE counts as a drag once either axis passes the limit, and the
 * view then follows the finger inside the parent. ACTION_UP reports a tap only if no drag
 * happened. Using raw coordinates keeps the reference point fixed while the view moves.
 */
package com.lornelia.gamestream.core.widget.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user drag a floating view inside its parent. A touch that moves no more than the click
 * limit (in pixels) is a tap and goes to the callback; a longer one moves the view.
 */
public class ClickLimitTouchListener implements View.OnTouchListener {

    public interface Callback {
        void onClick();
    }

    private final View view;
    private final int clickLimit;
    private final Callback callback;
    private float downRawX;
    private float downRawY;
    private float downViewX;
    private float downViewY;
    private boolean dragging;

    public ClickLimitTouchListener(View view, int clickLimit, Callback callback) {
        this.view = view;
        this.clickLimit = clickLimit;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downViewX = view.getX();
                downViewY = view.getY();
                dragging = false;
                // Returning true on the down is what makes the later MOVE and UP events arrive.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // With a limit of 10, a move of (8, −6) is still a tap. Once dragging starts it
                // stays on for the gesture, even if the finger comes back near the start.
                if (!dragging && Math.abs(dx) <= clickLimit && Math.abs(dy) <= clickLimit) {
                    return true;
                }
                dragging = true;
                View parent = (View) view.getParent();
                // Without a parent there is no upper bound, only the lower bound of 0 below.
                float maxX = parent == null ? Float.MAX_VALUE : parent.getWidth() - view.getWidth();
                float maxY = parent == null ? Float.MAX_VALUE : parent.getHeight() - view.getHeight();
                // If the view is wider than its parent, maxX is negative and the clamp pins the
                // view at 0.
                view.setX(Math.max(0, Math.min(maxX, downViewX + dx)));
                view.setY(Math.max(0, Math.min(maxY, downViewY + dy)));
                return true;
            case MotionEvent.ACTION_UP:
                // A gesture that ends in ACTION_CANCEL falls to the default case, so it never
                // counts as a tap.
                if (!dragging && callback != null) {
                    callback.onClick();
                }
                return true;
            default:
                return false;
        }
    }
}
