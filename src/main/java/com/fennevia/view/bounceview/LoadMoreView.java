/*
 * Footer that triggers loading more items in two ways. As the bottom PullListener of a
 * BounceLayout, an upward pull beyond 5 dp followed by release starts a load. As a ScrollDetector
 * listener, reaching the bottom starts one. Both paths set loading and call onLoadMore, and the
 * caller ends the load with stopLoadMore, which also records whether more data exists. A stop that
 * arrives while a finger is still pulling is deferred to onRelease through stopPending. The text
 * helpers change only the default TextView marked with TAG, so a custom child added later keeps
 * its own content.
 */
package com.fennevia.view.bounceview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * <b>内容尾部视图</b>
 *
 * 主要功能：监听下拉事件，触发加载动作
 *
 * 辅助功能：
 * 1.展示加载状态
 *
 * */
public class LoadMoreView extends FrameLayout implements BounceLayout.PullListener, ScrollDetector.ScrollListener {
    private static final String TAG = "Z#LoadMoreView";
    public interface LoadMoreListener {
        void onLoadMore(LoadMoreView view);
    }
    BounceLayout layout;
    ScrollDetector scrollDetector;

    /**
     * Sum of the pull offsets in pixels for the current gesture; reset on each release.
     */
    int pullDistance = 0;
    boolean triggered = false;
    /**
     * True from a trigger until stopLoadMore; blocks further triggers from both paths.
     */
    boolean loading = false;
    boolean pulling = false;
    /**
     * Set when stopLoadMore arrives mid-pull, so the reset waits for onRelease.
     */
    boolean stopPending;
    /**
     * False blocks both triggers until stopLoadMore passes true.
     */
    boolean hasMore = true;

    View contentView;
    LoadMoreListener loadMoreListener;

    /**
     * These constructors register with the layout at once. The XML constructors need a later
     * setBounceLayout call.
     */
    public LoadMoreView(BounceLayout layout) {
        super(layout.getContext());
        initViews();
        setBounceLayout(layout);
    }

    public LoadMoreView(BounceLayout layout, LoadMoreListener listener) {
        super(layout.getContext());
        initViews();
        setBounceLayout(layout);
        setOnLoadMoreListener(listener);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initViews();
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        initViews();
    }

    private void initViews() {
        // Created before any layout is known, so setBounceLayout can attach it for every
        // constructor.
        scrollDetector = new ScrollDetector();
        scrollDetector.setScrollListener(this);
        // 默认内容
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff999999);
        view.setPadding(dpToPx(10),dpToPx(10),dpToPx(10),dpToPx(10));
        // The tag marks the default TextView; the text helpers check it before casting.
        view.setTag(TAG);
        addView(view);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Each added view replaces the previous one and becomes contentView.
        removeAllViews();
        this.contentView = child;
        super.addView(child, index, params);
    }

    protected int getDimenPixels(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }
    protected int dpToPx(int value) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 5 dp at density 2.75 gives 13.75 + 0.5 =
        // 14.25, which truncates to 14.
        return (int) (value * scale + 0.5);
    }

    protected void setStatusText(Boolean hasMore) {
        if( contentView != null && TAG.equals(contentView.getTag()) ) {
            String text = "加载失败";
            // A null value means the load failed. true shows an empty text, and false shows that
            // no more data exists.
            if( hasMore != null ) {
                text = hasMore ? "" : "没有更多数据";
            }
            ((TextView)contentView).setText(text);
        }
    }
    protected void showReleaseText() {
        if( contentView != null && TAG.equals(contentView.getTag()) ) {
            ((TextView)contentView).setText("释放加载更多");
        }
    }
    protected void showLoadingText() {
        if( contentView != null && TAG.equals(contentView.getTag()) ) {
            ((TextView)contentView).setText("正在加载数据...");
        }
    }

    public void setBounceLayout(BounceLayout layout) {
        this.layout = layout;
        // The host view is read once, so the BounceLayout should already hold its child when this
        // runs.
        View scrollView = layout.getHostView();
        scrollDetector.attachScrollView(scrollView);
        layout.setOnPullBottomListener(this);
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void onScrollBottom() {
        String message = "onScrollBottom: " + hasMore + loading;
        // A scroll to the bottom starts the same load as a pull, without a release.
        if( hasMore && !loading ) {
            loading = true;
            showLoadingText();
            if( loadMoreListener != null ) {
                loadMoreListener.onLoadMore(this);
            }
        }
    }

    @Override
    public int onPull(int offset) {
        String message = "onPull: " + hasMore + loading + stopPending;
        // Set even for the zero offset sent on ACTION_DOWN, so a stop during the touch is
        // deferred.
        pulling = true;
        if( hasMore && !loading ) {
            pullDistance += offset;
            // Triggers once the upward pull exceeds 5 dp. Returning 0 leaves the whole offset to
            // BounceLayout.
            if( pullDistance > dpToPx(5) ) {
                if( !triggered ) {
                    showReleaseText();
                }
                triggered = true;
            }
        }
        return 0;
    }

    @Override
    public void onRelease() {
        String message = "onRelease: " + hasMore + loading + stopPending;
        pulling = false;
        // A deferred stop is applied first and clears triggered, so the pull that was active
        // during the stop does not start a new load.
        if( stopPending ) {
            stopPending = false;
            triggered = false;
            loading = false;
        }
        if( triggered && !loading ) {
            loading = true;
            showLoadingText();
            if( loadMoreListener != null ) {
                loadMoreListener.onLoadMore(this);
            }
        }
        pullDistance = 0;
    }

    public void stopLoadMore(Boolean hasMore) {
        String message = "stopLoadMore: " + pulling + loading + stopPending;
        // When no finger is pulling, the load ends immediately; otherwise onRelease finishes it.
        if( !pulling ) {
            triggered = false;
            loading = false;
        }else {
            stopPending = true;
        }
        setStatusText(hasMore);
        // A null value leaves the previous hasMore unchanged.
        if (hasMore != null) {
            this.hasMore = hasMore;
        }
    }
}
