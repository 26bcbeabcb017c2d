/*
 * Header whose own height grows as the user pulls down and which starts a refresh when released
 * past its content's height. As the top PullListener of a BounceLayout, onPull changes its layout
 * height by each offset and returns that change. onRelease animates the height back to the padding
 * top or, while refreshing, to padding plus content height. onRefreshDone shows the result and
 * collapses after settleDelay. refreshState moves IDLE → PULLING → REFRESHING → COMPLETE → IDLE,
 * with the last step taken in the animator's end handler.
 */
package com.fennevia.view.bounceview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * <b>内容头部视图</b>
 *
 * 主要功能：监听下拉事件，触发刷新动作
 *
 * 辅助功能：
 * (1)展示刷新状态
 * (2)改变内容容器(contentView)的位置
 *
 * */
public class RefreshView extends FrameLayout implements BounceLayout.PullListener {
    private static final String TAG = "Z#RefreshView";
    public interface RefreshListener {
        void onRefresh(RefreshView view);
    }
    public static final int STATE_IDLE = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_REFRESHING = 2;
    /**
     * COMPLETE means the result is shown and the header is waiting to collapse; it returns to IDLE
     * when the collapse animation ends.
     */
    public static final int STATE_COMPLETE = 3;

    BounceLayout layout;
    View contentView;

    ValueAnimator animator;
    RefreshListener refreshListener;

    int refreshState = STATE_IDLE;
    boolean pulling = false;
    boolean settled;
    /**
     * Milliseconds the result text stays visible before collapsing.
     */
    long settleDelay = 1000;

    RefreshAnimListener animListener;

    public RefreshView(BounceLayout layout) {
        super(layout.getContext());
        initViews();
        setBounceLayout(layout);
    }

    public RefreshView(BounceLayout layout, RefreshListener listener) {
        super(layout.getContext());
        initViews();
        setBounceLayout(layout);
        setOnRefreshListener(listener);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initViews();
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        initViews();
    }

    private void initViews() {
        animListener = new RefreshAnimListener();
        animator = new ValueAnimator();
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animListener);
        animator.addListener(animListener);
        setTag("empty_not");
        // 默认内容
        TextView view = new TextView(getContext());
        // Default content is 60 dp tall; that height is the threshold a pull must exceed to
        // refresh.
        view.setHeight(dpToPx(60));
        view.setBackgroundColor(0x00ffffff);
        view.setTextColor(0xff333333);
        view.setGravity(Gravity.CENTER);
        view.setTag(TAG);
        addView(view);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        removeAllViews();
        this.contentView = child;
        super.addView(child, index, params);
        // Keeps the content at the bottom edge, so it is revealed from the bottom as the header
        // grows.
        setGravity(Gravity.BOTTOM);
    }

    protected int getDimenPixels(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }
    protected int dpToPx(int value) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5);
    }

    public int getRefreshState() {
        return refreshState;
    }

    protected void setResultText(boolean success) {
        if( contentView != null && TAG.equals(contentView.getTag()) ) {
            String text = "加载失败";
            if( success ) {
                text = "加载成功";
            }
            ((TextView)contentView).setText(text);
        }
    }

    protected void updateStatusText(int distance, float ratio) {
        if( contentView != null && TAG.equals(contentView.getTag()) ) {
            String text = ratio >= 1.0f ? "释放立即刷新" : "下拉刷新";
            ((TextView)contentView).setText(text);
        }
    }

    protected void showRefreshingText() {
        if( contentView != null && TAG.equals(contentView.getTag()) ) {
            ((TextView)contentView).setText("正在刷新...");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured without a height limit, so the content keeps its full size while
        // the header is shorter. The header's height comes from its layout params, or from the
        // padding top when those give 0 or less, which is the collapsed state.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getPaddingTop();
        // initial/complete status, fix: height==getPaddingTop()
        if( getLayoutParams() != null && getLayoutParams().height > 0 ) {
            height = getLayoutParams().height;
        }
        setMeasuredDimension(width, height);
    }

    public void setBounceLayout(BounceLayout layout) {
        this.layout = layout;
        layout.setOnPullTopListener(this);
    }
    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public int onPull(int offsetY) {
        pulling = true;
        // A new pull takes over from whatever height an expand or collapse animation had reached.
        cancelAnimator();
        // The zero offset from ACTION_DOWN only marks pulling and stops the animator.
        if( offsetY == 0 ) {
            return 0;
        }
        int start = getPaddingTop();
        int end = contentView.getHeight();
        int from = getHeight();
        int to = from + offsetY;
        if( refreshState == STATE_REFRESHING ) {
            // While refreshing, the header cannot shrink below padding plus content height, so the
            // refresh indicator stays visible.
            start += end;
        }
        if( to < start ) {
            // Clamps shrinking at the minimum. For example, with start 0, height 10 and offset
            // -25, the offset becomes -10.
            offsetY = start - from;
        }
        int height = getHeight() + offsetY;
        // Requires layout params, so the header must already be attached to a parent.
        setHeight(height);

        if( refreshState == STATE_IDLE ) {
            refreshState = STATE_PULLING;
        }
        if( refreshState == STATE_PULLING ) {
            // Uses the height before this step. For example, height 45 with content 60 gives a
            // ratio of 0.75, and height 70 gives 1.
            int finalPadding = from-start;
            float ratio = finalPadding > end ? 1.f : (end <= 0 ? 0 : finalPadding/(end*1.f));
            updateStatusText(offsetY, ratio);
        }
        // The applied change is returned so BounceLayout does not also move its content by it.
        return offsetY;
    }
    @Override
    public void onRelease() {
        pulling = false;
        int start = getPaddingTop();
        int end = contentView.getHeight();
        int from = getHeight();
        int to = start;
        // The header must be strictly taller than the padding plus content height. For example,
        // with content 60 and padding 0, 61 refreshes and 60 does not.
        if( refreshState == STATE_PULLING && (from-start) > end ) {
            refreshState = STATE_REFRESHING;
            showRefreshingText();
            if( refreshListener != null ) {
                refreshListener.onRefresh(this);
            }
        }
        if( refreshState == STATE_REFRESHING ) {
            to += end;
        }
        animateHeightTo(to);
    }

    public void onRefreshDone(boolean success) {
        // Only a running refresh moves to COMPLETE; the result text is set in every case.
        if( refreshState == STATE_REFRESHING ) {
            refreshState = STATE_COMPLETE;
            postDelayed(new Runnable() {  // 刷新成功提示
                @Override
                public void run() {
                    settled = true;
                    // If a finger is still down, the collapse is left to onRelease, which animates
                    // to the padding top because the state is no longer REFRESHING.
                    if( !pulling ) {
                        // 收起view
                        int to = getPaddingTop();
                        animateHeightTo(to);
                    }
                }
            }, settleDelay);
            // The runnable runs later on the main thread, so it sees this false before setting
            // settled to true.
            settled = false;
        }
        setResultText(success);
    }

    protected final void animateHeightTo(int to) {
        // Starts from the current height, so a cancelled animation resumes smoothly.
        animator.setIntValues(getHeight(), to);
        animator.start();
    }

    protected final void cancelAnimator() {
        if( animator.isRunning() ) {
            animator.cancel();
        }
    }

    protected final void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }
    protected final void setGravity(int gravity) {
        // The cast holds because any child of this FrameLayout carries FrameLayout.LayoutParams.
        LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
        lp.gravity = gravity;
        contentView.setLayoutParams(lp);
    }

    class RefreshAnimListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            int height = (int) animator.getAnimatedValue();
            setHeight(height);
        }
        @Override
        public void onAnimationStart(Animator animator) {
        }
        @Override
        public void onAnimationEnd(Animator animator) {
            // COMPLETE returns to IDLE only when the animation actually reached the padding top. A
            // cancelled collapse stops short and keeps COMPLETE.
            int toY = (int) ((ValueAnimator)animator).getAnimatedValue();
            int padding = getPaddingTop();
            int content = contentView.getHeight();
            if( toY == padding+(refreshState == STATE_REFRESHING ? content : 0) ) {
                if( refreshState == STATE_COMPLETE ) {
                    // 动画已完成
                    refreshState = STATE_IDLE;
                }
            }
        }
        @Override
        public void onAnimationCancel(Animator animator) {
        }
        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }
}
