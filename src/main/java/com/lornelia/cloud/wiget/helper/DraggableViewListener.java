/*
 * Moves a view so that it follows the finger's raw screen position, keeping it inside the display
 * size captured at construction, a configurable top bound and a bottom margin, with each axis able
 * to be locked. Touch events via onTouch and generic motion events via a listener set up in the
 * constructor both go to handleTouch. The dragging flag is set on ACTION_DOWN and cleared once a
 * move leaves the touchSlop square, so an ACTION_UP that still finds it set is reported as a click
 * to the optional OnDragClickListener.
 */
package com.lornelia.cloud.wiget.helper;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class DraggableViewListener implements View.OnTouchListener {

    /**
     * The view being moved; its position is changed through setX and setY, not through layout
     * params.
     */
    private final View target;
    private final int touchSlop;
    /**
     * View position minus finger position at ACTION_DOWN; adding it to later finger positions
     * keeps the grab point under the finger.
     */
    private float offsetX = 0;
    private float offsetY = 0;
    private float downX = 0;
    private float downY = 0;
    /**
     * True from ACTION_DOWN until the first move beyond touchSlop; despite the name, true means
     * the gesture can still count as a click.
     */
    private boolean dragging;
    private OnDragClickListener clickListener;
    /**
     * Filled once in the constructor from the default display, so later display changes are not
     * seen.
     */
    private final Point screenSize = new Point();
    /**
     * Smallest allowed y for the view's top edge; setBounds changes it and setBottomMargin resets
     * it to 0.
     */
    private int topBound = 0;
    private int bottomMargin = 0;
    private boolean horizontalDraggable = true;
    private boolean verticalDraggable = true;

    public DraggableViewListener(View target, int touchSlop) {
        this.target = target;
        this.touchSlop = touchSlop;
        setupGenericMotion(target);
        initScreenSize();
    }

    private void initScreenSize() {
        Display display = ((WindowManager) target.getContext()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        display.getSize(screenSize);
    }

    private boolean handleTouch(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                downX = x;
                downY = y;
                // Example: view at x=100 and finger at raw x=150 give offsetX=-50, so a later
                // finger x of 300 places the view at 250.
                offsetX = target.getX() - event.getRawX();
                offsetY = target.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While both axes are under touchSlop and no drag has started, the move is
                // consumed without moving the view; once dragging is false, every later move
                // repositions it, however small.
                if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop && dragging) {
                    dragging = true;
                    return true;
                }
                // 拖动
                dragging = false;
                float newLeft = event.getRawX() + offsetX;
                float newTop = event.getRawY() + offsetY;
                // Clamping runs left, right, top, then bottom, so for a view wider or taller than
                // the screen the right or bottom clamp wins.
                if (newLeft <= 0) { // 不能超过左边界
                    newLeft = 0;
                }
                float hR = newLeft + target.getMeasuredWidth();
                // Example: screen width 1080, view width 200, newLeft 950 gives hR 1150, so
                // newLeft becomes 880.
                if (hR > screenSize.x) { // 不能超过右边界
                    newLeft = screenSize.x - target.getMeasuredWidth();
                }
                if (newTop < topBound) { // 不能超过上边界
                    newTop = topBound;
                }
                // The bottom margin is reserved above the screen edge: height 1920, view 200,
                // margin 100 caps newTop at 1620.
                float vB = newTop + target.getMeasuredHeight() + bottomMargin;
                if (vB >= screenSize.y) { // 不能超过下边界
                    newTop = screenSize.y - target.getMeasuredHeight() - bottomMargin;
                }
                target.invalidate();
                // Bounds are computed for both axes, but only unlocked axes are written, so a
                // locked axis keeps its current position.
                if (horizontalDraggable) {
                    target.setX(newLeft);
                }
                if (verticalDraggable) {
                    target.setY(newTop);
                }
                target.requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 点击
                if (event.getAction() == MotionEvent.ACTION_UP && x - downX < touchSlop && dragging) {
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                }
                break;
            default:
                // Unhandled actions return false so the event is not consumed.
                return false;
        }
        return true;
    }

    private void setupGenericMotion(View view) {
        // Generic motion events are routed through the same handler as touches.
        view.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                return handleTouch(event);
            }
        });
    }

    /**
     * topBound is the smallest y for the view's top; bottomMargin is kept clear above the screen
     * bottom. Both take effect on the next move.
     */
    public void setBounds(int topBound, int bottomMargin) {
        this.topBound = topBound;
        this.bottomMargin = bottomMargin;
    }

    public DraggableViewListener setHorizontalDraggable(boolean horizontalDraggable) {
        this.horizontalDraggable = horizontalDraggable;
        return this;
    }

    public DraggableViewListener setVerticalDraggable(boolean verticalDraggable) {
        this.verticalDraggable = verticalDraggable;
        return this;
    }

    /**
     * Also resets topBound to 0.
     */
    public void setBottomMargin(int bottomMargin) {
        this.setBounds(0, bottomMargin);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return handleTouch(event);
    }

    public DraggableViewListener setClickListener(OnDragClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * 可点击的拖动
     */
    public DraggableViewListener(View target, int touchSlop, OnDragClickListener clickListener) {
        // Same setup as the two-argument constructor, with the click listener set first.
        this.clickListener = clickListener;
        this.target = target;
        this.touchSlop = touchSlop;
        setupGenericMotion(target);
        initScreenSize();
    }

    public interface OnDragClickListener {
        void onClick();
    }
}
