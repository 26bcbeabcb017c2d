package com.lornelia.cloud.wiget.drag;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Drag view listener. Moving object up/down left/right or add click handler to it.
 *
 */
public class DragListener implements View.OnTouchListener {

    /**
     * Offsets are the view position minus the finger's raw position at ACTION_DOWN, so the view
     * keeps its distance from the finger while moving. E.g. view x 100 and finger 150 give -50; a
     * finger at 300 puts the view at 250.
     */
    private float offsetX = 0;
    private float offsetY = 0;
    private float downRawX = 0;
    private float downRawY = 0;

    /**
     * True from ACTION_DOWN until the finger first moves clickThreshold or more; while true,
     * lifting the finger counts as a click.
     */
    private boolean isDragging;
    private Point screenSize = new Point();

    private View view;

    private int clickThreshold;
    private OnDragClickListener clickListener;

    private int topMargin = 0;
    private int bottomMargin = 0;

    private boolean horizontalMovable = true;
    private boolean verticalMovable = true;

    /**
     * Instantiates a new Drag listener.
     *
     * @param view           the view
     * @param clickThreshold the click threshold
     * @param clickListener  the click listener
     */
    public DragListener(View view, int clickThreshold, OnDragClickListener clickListener) {
        this.clickListener = clickListener;
        this.view = view;
        this.clickThreshold = clickThreshold;
        // Generic motion events go through the same handleTouch as touch events.
        attachGenericMotionListener(view);
        // The screen size is read only here, when the listener is built, and is used for every
        // later clamp.
        initScreenSize();
    }

    /**
     * Instantiates a new Drag listener.
     *
     * @param view           the view
     * @param clickThreshold the click threshold
     */
    public DragListener(View view, int clickThreshold) {
        this.view = view;
        this.clickThreshold = clickThreshold;
        attachGenericMotionListener(view);
        initScreenSize();
    }

    /**
     * Set vertical movable
     *
     * @param moveable whether the view may be moved vertically
     * @return this
     */
    public DragListener setVerticalMovable(boolean moveable) {
        verticalMovable = moveable;
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return handleTouch(event);
    }

    /**
     * This also resets the top margin to 0.
     */
    public void setBottomMargin(int bottomMargin) {
        setMargins(0, bottomMargin);
    }

    /**
     * Set margins for view.
     * Top margin and bottom margin can be set as padding for the whole screen.
     * Left and right margins are not handled at the moment.
     * Use margins to prevent subviews crossing the borders.
     *
     * @param topMargin    the top margin
     * @param bottomMargin the bottom margin
     */
    public void setMargins(int topMargin, int bottomMargin) {
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    /**
     * Set click listener.
     *
     * @param listener the listener
     * @return this
     */
    public DragListener setClickListener(OnDragClickListener listener) {
        this.clickListener = listener;

        return this;
    }

    /**
     * Sets horizontal movable.
     *
     * @param horizontalMovable the horizontal movable
     * @return this
     */
    public DragListener setHorizontalMovable(boolean horizontalMovable) {
        this.horizontalMovable = horizontalMovable;
        return this;
    }

    private void attachGenericMotionListener(View view) {
        view.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                return handleTouch(event);
            }
        });
    }

    private boolean handleTouch(MotionEvent event) {

        float rawX = event.getRawX();
        float rawY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = true;
                downRawX = rawX;
                downRawY = rawY;
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();

                return true;
            case MotionEvent.ACTION_MOVE:

                // Movement below clickThreshold on both axes is ignored, so small jitter neither
                // moves the view nor cancels the click. Once isDragging is false it stays false
                // for the gesture, so coming back inside the threshold still drags.
                if (Math.abs(rawX - downRawX) < clickThreshold && Math.abs(rawY - downRawY) < clickThreshold && isDragging) {
                    isDragging = true;
                    return true;
                }

                isDragging = false;

                float x = event.getRawX() + offsetX;
                float y = event.getRawY() + offsetY;
                // Clamp to the screen: the left edge stops at 0, and the right edge stops where
                // the measured width still fits. E.g. a 1080 wide screen and a 200 wide view cap x
                // at 880.
                if (x <= 0) {
                    x = 0;
                }
                if (x + view.getMeasuredWidth() > screenSize.x) {
                    x = screenSize.x - view.getMeasuredWidth();
                }
                // The top stops at topMargin, and the bottom stops bottomMargin above the screen's
                // bottom edge.
                if (y < topMargin) {
                    y = topMargin;
                }
                if (y + view.getMeasuredHeight() + bottomMargin >= screenSize.y) {
                    y = screenSize.y - view.getMeasuredHeight() - bottomMargin;
                }
                view.invalidate();

                // Both clamped values are always computed; a disabled axis simply keeps its
                // current position.
                if (horizontalMovable) {
                    view.setX(x);
                }
                if (verticalMovable) {
                    view.setY(y);
                }
                view.requestLayout();

                return true;

            case MotionEvent.ACTION_UP:

            // ACTION_UP falls through here; both actions end a gesture, but only ACTION_UP clicks.
            case MotionEvent.ACTION_CANCEL:
                if (event.getAction() == MotionEvent.ACTION_UP && rawX - downRawX < clickThreshold && isDragging && clickListener != null) {
                    clickListener.onClick();
                }

                return true;
            default:
                // Returning false leaves all other actions to the view's own handling.
                return false;
        }
    }

    private void initScreenSize() {
        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(screenSize);
    }

    /**
     * The interface On drag click listener.
     */
    public interface OnDragClickListener {
        /**
         * On click.
         */
        void onClick();
    }
}
