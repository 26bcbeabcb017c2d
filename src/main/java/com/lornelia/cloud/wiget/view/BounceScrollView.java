/*
 * Gives a ScrollView an elastic overscroll: while the scroll position sits at the top or bottom,
 * finger movement shifts the first child's layout by a damped amount, and on release the child
 * animates back. Both onInterceptTouchEvent and onTouchEvent pass events to handleTouchMove, which
 * shares lastY and originalRect with restoreContent. An empty originalRect means the content is at
 * rest. contentView is assigned only in onFinishInflate, so the effect needs a child present when
 * inflation finishes.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 带弹跳效果的ScrollView
 */
public class BounceScrollView extends ScrollView {
    /**
     * 阻尼系数,越大回弹幅度越小
     */
    private final static int DAMPING = 4;
    /**
     * Layout bounds of the content captured on the first move at an edge; it stays empty while
     * nothing is shifted, which is what hasMoved tests.
     */
    private Rect originalRect = new Rect();
    private View contentView;
    /**
     * Y of the previous event; seeded on ACTION_DOWN in onTouchEvent and updated on every move, so
     * each move adds only its own distance.
     */
    private float lastY;

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 处理滑动事件
     */
    public void handleTouchMove(MotionEvent ev) {
        int action = ev.getAction();
        boolean isOnEdge;

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float deltaY = lastY - ev.getY();
                // The cast binds to deltaY before the division, so integer division truncates
                // toward zero: a 20 px drag shifts 5 px, a -7 px drag shifts -1 px, and moves
                // under 4 px shift nothing.
                int computeChange = (int) deltaY / DAMPING;
                lastY = ev.getY();

                // 往下移动时deltaY为负数
                isOnEdge = isAtEdge(); //判断是否在边界
                if (isOnEdge) {
                    // The first edge move only records the resting bounds and returns, so shifting
                    // begins with the following move.
                    if (originalRect.isEmpty()) {
                        //记录原始位置
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                        return;
                    }
                    // Moving the finger down gives a negative deltaY, so subtracting moves the
                    // child down; top and bottom shift together, keeping its height.
                    int top = contentView.getTop() - computeChange;
                    int bottom = contentView.getBottom() - computeChange;
                    // layout() moves the child directly and leaves the scroll offset unchanged, so
                    // isAtEdge keeps matching during the drag.
                    contentView.layout(contentView.getLeft(), top, contentView.getRight(), bottom);
                }
                break;
            case MotionEvent.ACTION_UP:
                //假如内容已经有移动,则还原
                if (hasMoved()) {
                    restoreContent();
                }
                break;
        }
    }

    /**
     * True from the first edge move until restoreContent empties the recorded bounds.
     */
    public boolean hasMoved() {
        return !originalRect.isEmpty();
    }

    /**
     * 判断是否在边界
     *
     * @return 在顶部或底部时返回true
     */
    public boolean isAtEdge() {
        // Ui总高度
        int scrollViewMeasuredHeight = contentView.getMeasuredHeight();
        // 显示的控件高度
        int scrollViewHeight = getHeight();
        // 滑动的距离
        int scrollY = getScrollY();
        // 已经滚到顶部或底部的边界
        if (scrollY == 0 || scrollY == scrollViewMeasuredHeight - scrollViewHeight) {
            // The bottom test needs exact equality: content 1500 px in an 800 px view is at the
            // bottom only when scrollY is 700.
            return true;
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked and moved.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        super.onFinishInflate();
    }

    public void restoreContent() {
        // The animation is built from the dragged top before the layout is reset below, so its
        // start value reflects where the finger left the content.
        TranslateAnimation trans = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        trans.setDuration(200);
        contentView.startAnimation(trans);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        // Emptying the bounds marks the content at rest, so the next edge drag records fresh
        // bounds.
        originalRect.setEmpty();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a child there is nothing to move, so events go straight to ScrollView.
        if (contentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        handleTouchMove(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // lastY is seeded here only; the intercept path reads whatever value this left.
            lastY = ev.getY();
        }
        handleTouchMove(ev);
        return super.onTouchEvent(ev);
    }
}
