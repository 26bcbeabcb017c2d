// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by Maven Central): the layout, on the
// shared logic of the 2.x stand-in's kernel.BaseSmartLayout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.kernel.BaseSmartLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends BaseSmartLayout<RefreshLayout> implements RefreshLayout {
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int componentKind(View child) {
        // The header and footer are only recorded, with no onInitialized or onStartAnimator calls,
        // which the library makes on them.
        if (child instanceof RefreshHeader) {
            mRefreshHeader = (RefreshHeader) child;
            return 1;
        }
        if (child instanceof RefreshFooter) {
            mRefreshFooter = (RefreshFooter) child;
            return 2;
        }
        return 0;
    }

    @Override
    protected void onRefreshStart() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    @Override
    protected void onLoadMoreStart() {
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /**
     * Does nothing, so the header and footer never hear of state changes; the library calls their
     * onStateChanged.
     */
    @Override
    protected void notifyState(State oldState, State newState) {
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        mRefreshHeader = header;
        placeHeader(header.getView());
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        mRefreshFooter = footer;
        placeFooter(footer.getView());
        return this;
    }

    @Override
    public RefreshState getState() {
        return RefreshState.valueOf(mState.name());
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }
}
