// Stand-in for TwinklingRefreshLayout 1.0 (com.lcodecore.tkrefreshlayout, not served by Maven Central): the layout, on the shared pull-to-refresh
// logic of the SmartRefreshLayout stand-in (kernel.BaseSmartLayout).
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.layout.kernel.BaseSmartLayout;

/**
 * Maps the TwinklingRefreshLayout calls onto the shared pull-to-refresh base: a refresh start
 * animates the header and calls onRefresh, and a finished refresh plays the header's finish and
 * then resets it.
 */
public class TwinklingRefreshLayout extends BaseSmartLayout<TwinklingRefreshLayout> {
    private RefreshListenerAdapter listener;
    private IHeaderView headerView;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int componentKind(View child) {
        return 0;
    }

    @Override
    protected void onRefreshStart() {
        if (headerView != null) {
            headerView.startAnim(mHeader.getHeight(), mHeader.getHeight());
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    @Override
    protected void onLoadMoreStart() {
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    @Override
    protected void notifyState(State oldState, State newState) {
        if (newState == State.RefreshFinish) {
            if (headerView != null) {
                headerView.onFinish(headerView::reset);
            }
            if (listener != null) {
                listener.onFinishRefresh();
            }
        } else if (newState == State.LoadFinish && listener != null) {
            listener.onFinishLoadMore();
        }
    }

    public void setHeaderView(IHeaderView header) {
        headerView = header;
        if (header != null) {
            placeHeader(header.getView());
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setEnableLoadmore(boolean enable) {
        setEnableLoadMore(enable);
    }

    /**
     * The argument is ignored here, so showing the bottom overscroll can't be turned on or off.
     */
    public void setOverScrollBottomShow(boolean show) {
    }

    public void finishRefreshing() {
        finishRefresh();
    }
}
