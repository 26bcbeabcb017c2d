// Stand-in for SmartRefreshLayout (the Maven Central AARs of 2.x are built on the support library, 1.x is not
// served): the layout logic that the 2.x and 1.x SmartRefreshLayout (and TwinklingRefreshLayout) stand-ins share. The first child that is
// no header/footer is the content. Pulling down at the top (or up at the end) past a threshold, or
// autoRefresh()/autoLoadMore(), sets the state to Refreshing/Loading, shows the header/footer and calls the
// listener; finishRefresh()/finishLoadMore() go back to None after the given delay. With auto load more on,
// scrolling the content to its end loads more.
package com.scwang.smart.refresh.layout.kernel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

@SuppressWarnings("unchecked")
public abstract class BaseSmartLayout<L> extends FrameLayout {
    /** The states both versions name (their RefreshState enums hold the same names). */
    public enum State { None, PullDownToRefresh, PullUpToLoad, ReleaseToRefresh, ReleaseToLoad, Refreshing, Loading, RefreshFinish, LoadFinish }

    protected State mState = State.None;
    protected View mHeader;
    protected View mFooter;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mEnableAutoLoadMore = true;
    protected boolean mFooterNoMoreData = false;
    protected float mHeaderMaxDragRate = 2.5f;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public BaseSmartLayout(Context context) {
        this(context, null);
    }

    public BaseSmartLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSmartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected abstract void onRefreshStart();

    protected abstract void onLoadMoreStart();

    /** Tells the header/footer of a state change. */
    protected abstract void notifyState(State oldState, State newState);

    /** True if the child from the layout file is this version's header (1) or footer (2), else 0. */
    protected abstract int componentKind(View child);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int kind = componentKind(child);
            if (kind == 1) {
                placeHeader(child);
            } else if (kind == 2) {
                placeFooter(child);
            }
        }
        watchContent();
    }

    protected View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    private void watchContent() {
        View content = getContentView();
        if (content != null) {
            content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (mEnableAutoLoadMore && y != oldY && !v.canScrollVertically(1)) {
                    autoLoadMore();
                }
            });
        }
    }

    protected void placeHeader(View header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        if (header.getParent() == null) {
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        header.setVisibility(mState == State.Refreshing ? VISIBLE : GONE);
    }

    protected void placeFooter(View footer) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooter = footer;
        if (footer.getParent() == null) {
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        footer.setVisibility(mState == State.Loading ? VISIBLE : GONE);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != mHeader && child != mFooter && getContentView() == child) {
            watchContent();
        }
    }

    protected void setStateInternal(State state) {
        State old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.setVisibility(state == State.Refreshing || state == State.RefreshFinish ? VISIBLE : GONE);
        }
        if (mFooter != null) {
            mFooter.setVisibility(state == State.Loading || state == State.LoadFinish ? VISIBLE : GONE);
        }
        notifyState(old, state);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mState == State.None && content != null
                        && ((dy > mTouchSlop && mEnableRefresh && !content.canScrollVertically(-1))
                        || (dy < -mTouchSlop && mEnableLoadMore && !mFooterNoMoreData && !content.canScrollVertically(1)))) {
                    // A drag is only tracked, never shown: the state stays None and nothing moves
                    // until release, where the library passes through PullDownToRefresh or
                    // PullUpToLoad and ReleaseToRefresh or ReleaseToLoad while the header or
                    // footer follows the finger.
                    mDragging = true;
                }
                break;
        }
        return mDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            float dy = ev.getY() - mDownY;
            // The release threshold is a fixed 60 dp, not the header or footer height that the
            // library measures against.
            float threshold = 60 * getResources().getDisplayMetrics().density;
            if (action == MotionEvent.ACTION_UP && dy > threshold) {
                autoRefresh();
            } else if (action == MotionEvent.ACTION_UP && -dy > threshold) {
                autoLoadMore();
            }
        }
        return true;
    }

    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    public boolean autoRefresh(int delayed) {
        if (mState != State.None || !mEnableRefresh) {
            return false;
        }
        Runnable start = () -> {
            if (mState == State.None) {
                setStateInternal(State.Refreshing);
                onRefreshStart();
            }
        };
        if (delayed > 0) {
            postDelayed(start, delayed);
        } else {
            start.run();
        }
        return true;
    }

    public boolean autoLoadMore() {
        return autoLoadMore(0);
    }

    public boolean autoLoadMore(int delayed) {
        if (mState != State.None || !mEnableLoadMore || mFooterNoMoreData) {
            return false;
        }
        Runnable start = () -> {
            if (mState == State.None) {
                setStateInternal(State.Loading);
                onLoadMoreStart();
            }
        };
        if (delayed > 0) {
            postDelayed(start, delayed);
        } else {
            start.run();
        }
        return true;
    }

    public L finishRefresh() {
        return finishRefresh(0, true, null);
    }

    public L finishRefresh(int delayed) {
        return finishRefresh(delayed, true, null);
    }

    /**
     * The success flag is ignored here, as it is in finishLoadMore; the library hands it on to the
     * header's onFinish.
     */
    public L finishRefresh(int delayed, boolean success, Boolean noMoreData) {
        Runnable end = () -> {
            if (mState == State.Refreshing) {
                setStateInternal(State.RefreshFinish);
                setStateInternal(State.None);
            }
            if (noMoreData != null) {
                setNoMoreData(noMoreData);
            }
        };
        if (delayed > 0) {
            postDelayed(end, delayed);
        } else {
            end.run();
        }
        return (L) this;
    }

    public L finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    public L finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    public L finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        Runnable end = () -> {
            if (mState == State.Loading) {
                setStateInternal(State.LoadFinish);
                setStateInternal(State.None);
            }
            if (noMoreData) {
                setNoMoreData(true);
            }
        };
        if (delayed > 0) {
            postDelayed(end, delayed);
        } else {
            end.run();
        }
        return (L) this;
    }

    public L finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    public L closeHeaderOrFooter() {
        setStateInternal(State.None);
        return (L) this;
    }

    public L setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        return (L) this;
    }

    public L setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return (L) this;
    }

    public L setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return (L) this;
    }

    public L setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return (L) this;
    }

    /**
     * Only stores the rate; nothing in this stub reads mHeaderMaxDragRate, while the library uses
     * it to limit how far the header can be pulled.
     */
    public L setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return (L) this;
    }

    /**
     * This setter and the next two ignore their argument and just return the layout, where the
     * library applies the rebound duration, over-scroll drag and over-scroll bounce.
     */
    public L setReboundDuration(int duration) {
        return (L) this;
    }

    public L setEnableOverScrollDrag(boolean enabled) {
        return (L) this;
    }

    public L setEnableOverScrollBounce(boolean enabled) {
        return (L) this;
    }
}
