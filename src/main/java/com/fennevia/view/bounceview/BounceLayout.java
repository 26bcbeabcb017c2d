/*
 * Hosts one child and lets the user drag it past its top or bottom edge when that child, or the
 * scrollable view found inside it, cannot scroll further in that direction; it then animates the
 * child back. dispatchTouchEvent tracks one pointer. Once a mostly vertical move beyond the touch
 * slop starts a pull, it sends the child a CANCEL and moves the child itself with
 * offsetTopAndBottom under growing resistance. It consumes events until the child returns to its
 * recorded bounds or the finger lifts. The two PullListeners hear every step and the release, and
 * each may consume part of an offset. onLayout keeps the dragged position while a pull or return
 * is active, and the animator's end handler clears the bounds so the next pull records fresh ones.
 */
package com.fennevia.view.bounceview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * <b>可以下拉回弹的View容器</b>
 *
 * 主要功能：实现下拉回弹效果
 *
 * 辅助功能：
 * 1.分配滚动事件，以确定谁(外部容器或内容)应该响应触摸事件
 *
 * */
public class BounceLayout extends FrameLayout {
    private static final String TAG = "BounceLayout";

    public interface ScrollChecker {
        boolean canScroll(int direction);
    }
    /**
     * onPull receives each step's offset in pixels. For the top listener a positive value means
     * downward. The bottom listener receives the negated value, so for it a positive value means
     * upward. The return value is the part the listener consumes; it is subtracted before the
     * content moves, after being negated back for the bottom listener. ACTION_DOWN calls onPull(0)
     * on both.
     */
    public interface PullListener {
        int onPull(int offset);
        /**
         * 释放后调用onRelease()，可进行数据初始化
         */
        void onRelease();
    }
    /**
     * These start true and are only changed by bindAppBarLayout.
     */
    boolean canPullDown = true;
    boolean canPullUp = true;
    /**
     * -1 means no pull, 1 means pulling down at the top, 2 means pulling up at the bottom. While
     * it is not -1, dispatchTouchEvent consumes every event and onLayout keeps the content where
     * it was dragged.
     */
    int pullDirection = -1;
    // 内容的顶部和底部边界
    int topBound = -1;
    /**
     * Both bounds are recorded together on the first move of a pull and reset to -1 when the
     * content is back, so a topBound of -1 means not yet recorded.
     */
    int bottomBound;
    View content;
    /**
     * The first scrollable descendant of content, or null. When visible, canScroll asks it instead
     * of content.
     */
    View scrollView;

    PullListener pullTopListener;
    PullListener pullBottomListener;
    ScrollChecker scrollChecker;

    BounceAnimListener animListener = new BounceAnimListener();
    /**
     * Animates the content's top from its dragged position back to topBound; configured in the
     * constructor.
     */
    ValueAnimator animator = new ValueAnimator();

    /**
     * lastX/lastY give the per-event delta; downX/downY stay fixed from pointer down and give the
     * total distance tested against the slop.
     */
    float lastX;
    float lastY;
    float downX;
    float downY;

    /**
     * Pointer index being followed. -1 after a secondary pointer lifts, so the next move adopts a
     * pointer again.
     */
    int activePointer;
    int touchSlop;

    class BounceAnimListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            int toY = (int) animator.getAnimatedValue();
            // offsetTopAndBottom is relative, so the absolute animated top is turned into a delta
            // from the current top.
            int offsetY = toY - content.getTop();
            content.offsetTopAndBottom(offsetY);
        }
        @Override
        public void onAnimationStart(Animator animator) {
        }
        @Override
        public void onAnimationEnd(Animator animator) {
            // A cancel from ACTION_DOWN still ends in onAnimationEnd, but the value is then a
            // mid-way top that differs from topBound. The pull state is kept, and the new gesture
            // continues from there.
            int toY = (int) ((ValueAnimator)animator).getAnimatedValue();
            if(toY == topBound) {
                topBound = -1;
                bottomBound = -1;
                pullDirection = -1;
            }
        }
        @Override
        public void onAnimationCancel(Animator animator) {
        }
        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }

    public BounceLayout(Context context) {
        this(context, null);
    }

    public BounceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BounceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animListener);
        animator.addListener(animListener);

        ViewConfiguration config = ViewConfiguration.get(getContext());
        // Distance in pixels a finger must travel, scaled for the display, before a move counts as
        // a drag.
        touchSlop = config.getScaledTouchSlop();
    }

    /**
     * Matches by class name, so the listed classes need not be on the classpath. Returns false for
     * null or for a class that cannot be loaded.
     */
    private static boolean isInstanceOf(Object object, String name) {
        if( object == null ) {
            return false;
        }
        boolean rel = false;
        try {
            Class clazz = Class.forName(name);
            rel = clazz.isAssignableFrom(object.getClass());
        }catch (ClassNotFoundException e) {
        }
        return rel;
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order. Returns
     * the first match or null.
     */
    private View findScrollableChild(View view) {
        if( isInstanceOf(view, "androidx.recyclerview.widget.RecyclerView")
                || isInstanceOf(view, "androidx.core.widget.NestedScrollView")
                || isInstanceOf(view, "android.webkit.WebView")
                || isInstanceOf(view, "android.widget.ScrollView")
                || isInstanceOf(view, "android.widget.AbsListView") ) {
            return view;
        }
        if( view instanceof ViewGroup) {
            final ViewGroup viewGroup = ((ViewGroup) view);
            for( int i=0; i < viewGroup.getChildCount(); i++ ) {
                View child = viewGroup.getChildAt(i);
                View rel = findScrollableChild(child);
                if( rel != null ) {
                    return rel;
                }
            }
        }
        return null;
    }

    /**
     * A pull down is allowed only while the app bar is fully expanded (offset 0). A pull up is
     * allowed only while it is fully collapsed; for example, with a scroll range of 200, only
     * offset -200 allows it.
     */
    public void bindAppBarLayout(AppBarLayout appBarLayout) {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                canPullDown = (verticalOffset == 0);
                canPullUp = (verticalOffset == -appBarLayout.getTotalScrollRange());
            }
        });
    }

    /**
     * Direction -1 asks whether the view can still scroll toward its top, and 1 toward its bottom.
     * Falls back to content, so a child must be present.
     */
    private boolean canScroll(int direction) {
        if( scrollView != null && scrollView.getVisibility() == View.VISIBLE ) {
            return scrollView.canScrollVertically(direction);
        }
        return content.canScrollVertically(direction);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Clearing both lets a new child be added, because addView rejects a second child while
        // content is set.
        if( child == content ) {
            content = null;
            scrollView = null;
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if( content != null ) {
            throw new IllegalStateException("BounceLayout can host only one direct view");
        }
        super.addView(child, index, params);
        this.content = child;
        if( scrollView == null ) {
            scrollView = findScrollableChild(child);
        }
    }

    /**
     * Null before a child is added or when no scrollable descendant was found. LoadMoreView reads
     * it once in setBounceLayout.
     */
    public View getHostView() {
        return this.scrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if( !isEnabled() ) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK ) {
            // A second finger becomes the tracked pointer, and its position becomes the new
            // baseline for deltas and the slop.
            case MotionEvent.ACTION_POINTER_DOWN: {
                int pointerIndex = ev.getActionIndex();
                activePointer = pointerIndex;
                lastX = ev.getX(pointerIndex);
                lastY = ev.getY(pointerIndex);
                downX = lastX;
                downY = lastY;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                activePointer = -1;
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                int pointerIndex = ev.getActionIndex();
                activePointer = pointerIndex;
                lastX = ev.getX(pointerIndex);
                lastY = ev.getY(pointerIndex);
                downX = lastX;
                downY = lastY;

                // A new touch stops the return animation where it is, so the user can grab the
                // content mid-way.
                if( animator.isRunning() ) {
                    animator.cancel();
                }

                // RefreshView uses the zero offset only to mark pulling and stop its own animator.
                // LoadMoreView only marks pulling.
                if( pullTopListener != null ) {
                    pullTopListener.onPull(0);
                }
                if( pullBottomListener != null ) {
                    pullBottomListener.onPull(0);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Only a pull that recorded bounds animates back. The listeners' onRelease runs on
                // every up or cancel regardless.
                if( pullDirection != -1 && topBound != -1 ) {
                    // 恢复到初始位置
                    animator.setIntValues(content.getTop(), topBound);
                    animator.start();
                }
                if( pullTopListener != null ) {
                    pullTopListener.onRelease();
                }
                if( pullBottomListener != null ) {
                    pullBottomListener.onRelease();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Covers moves after a secondary pointer lifted, by taking the pointer that caused
                // this event.
                if( activePointer == -1 ) {
                    activePointer = ev.getActionIndex();
                    lastX = ev.getX(activePointer);
                    lastY = ev.getY(activePointer);
                    downX = lastX;
                    downY = lastY;
                }
                int pointerIndex = activePointer;

                float currentX = ev.getX(pointerIndex);
                float currentY = ev.getY(pointerIndex);
                float dx = currentX - lastX;
                float dy = currentY - lastY;
                float adx = Math.abs(dx);
                float ady = Math.abs(dy);

                lastX = currentX;
                lastY = currentY;
                float totalDx = Math.abs(currentX - downX);
                float totalDy = Math.abs(currentY - downY);

                // A direction is chosen only while no pull is active. The slop is compared with
                // the distance since the tracked pointer went down, which must be more vertical
                // than horizontal. Pull down needs the content unable to
                // scroll toward the top (-1), and pull up mirrors this at the bottom.
                if( pullDirection == -1 && totalDy > totalDx && totalDy > touchSlop ) {
                    // 回弹方向
                    if( canPullDown && dy > 0 && !canScroll(-1) ) {
                        // dy is either positive or negative here, so at most one of the two
                        // directions can be chosen.
                        pullDirection = 1;
                    }
                    if( canPullUp && dy<0 && !canScroll(1) ) {
                        pullDirection = 2;
                    }
                    if( pullDirection != -1 ) { // touch event canceled for children
                        // The action is swapped only for this call and then restored, so the rest
                        // of the method and super see the original MOVE.
                        action = ev.getAction();
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        content.dispatchTouchEvent(ev);
                        ev.setAction(action);
                    }
                }
                if( pullDirection != -1 ) {
                    // 仅记录一次
                    if( topBound == -1 ) {
                        // Bounds are the content's position when the pull starts, before any
                        // offset.
                        topBound = content.getTop();
                        bottomBound = content.getBottom();
                    }
                    // How far the content already sits past its bound. For example, top 0 and
                    // current top 120 give a span of 120 for a pull down.
                    int span = pullDirection == 1 ? content.getTop() - topBound : bottomBound - content.getBottom();
                    int height = content.getHeight();
                    // 拉得越远，阻力越大
                    int offsetY;
                    // With height 1000 and span 300 the factor is .3, so a dy of 20 moves 6 px. A
                    // span of at least the full height stops movement.
                    if( span < .25*height ) {
                        offsetY = (int)(dy*.4);
                    }else if( span < .5*height ) {
                        offsetY = (int)(dy*.3);
                    }else if( span < .75*height ) {
                        offsetY = (int)(dy*.2);
                    }else if( span < height ) {
                        offsetY = (int)(dy*.1);
                    }else {
                        offsetY = 0;
                    }
                    if( pullDirection == 1 && pullTopListener != null ) {
                        // RefreshView returns the height change it gave itself, so that amount is
                        // not also applied as a content offset.
                        int delta = pullTopListener.onPull(offsetY);
                        offsetY -= delta;
                    }
                    if( pullDirection == 2 && pullBottomListener != null ) {
                        // LoadMoreView returns 0, so a pull up applies the whole offset to the
                        // content.
                        int delta = -pullBottomListener.onPull(-offsetY);
                        offsetY -= delta;
                    }
                    // 内容偏移
                    content.offsetTopAndBottom(offsetY);

                    // Dragging back past the starting bound ends the pull. For example, with
                    // topBound 0, a top of -3 ends a pull down.
                    if( pullDirection == 1 && content.getTop() < topBound ) {
                        pullDirection = -1;
                    }
                    if( pullDirection == 2 && content.getBottom() > bottomBound ) {
                        pullDirection = -1;
                    }
                    if( pullDirection == -1 ) {
                        // 内容已恢复到初始位置
                        content.offsetTopAndBottom(topBound - content.getTop());
                        // The content is snapped exactly to its bound before the state is cleared.
                        // The DOWN sent next lets the children start a fresh gesture, and they
                        // then receive later moves through super.
                        topBound = -1;
                        bottomBound = -1;
                        action = ev.getAction();
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        content.dispatchTouchEvent(ev);
                        ev.setAction(action);
                    }
                }
                break;
            }
        }
        if( pullDirection != -1 ) {  // touch the children (preventDefault)
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if( pullDirection != -1 ) {// 正在下拉
            // Re-applies the current dragged frame so that a layout pass during a pull or return
            // animation does not snap the content back.
            content.layout(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
        }else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if( !isEnabled() ) {
            return super.onTouchEvent(event);
        }
        // Claiming events here makes super report the gesture as handled, so the parent keeps
        // delivering moves even over areas where no child consumes them.
        return true;
    }
    /**
     * Only one listener per edge. RefreshView and LoadMoreView register themselves here, replacing
     * any earlier one.
     */
    public void setOnPullTopListener(PullListener listener) {
        pullTopListener = listener;
    }
    public void setOnPullBottomListener(PullListener listener) {
        pullBottomListener = listener;
    }

}
