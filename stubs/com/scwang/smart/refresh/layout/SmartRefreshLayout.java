// Stand-in for SmartRefreshLayout 2.x (io.github.scwang90: its Maven Central AARs are built on the support library,
// so they cannot share one AndroidX resource table): the layout, on the shared logic of kernel.BaseSmartLayout.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.kernel.BaseSmartLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends BaseSmartLayout<RefreshLayout> implements RefreshLayout {
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    private final RefreshKernel mKernel = () -> this;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int componentKind(View child) {
        if (child instanceof RefreshHeader) {
            mRefreshHeader = (RefreshHeader) child;
            // Passes 0 for height and maxDragHeight, where the library passes the measured header
            // or footer height and its drag limit; setRefreshHeader and setRefreshFooter below do
            // the same.
            mRefreshHeader.onInitialized(mKernel, 0, 0);
            return 1;
        }
        if (child instanceof RefreshFooter) {
            mRefreshFooter = (RefreshFooter) child;
            mRefreshFooter.onInitialized(mKernel, 0, 0);
            return 2;
        }
        return 0;
    }

    @Override
    protected void onRefreshStart() {
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeader.getHeight(), mHeader.getHeight());
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    @Override
    protected void onLoadMoreStart() {
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, mFooter.getHeight(), mFooter.getHeight());
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    protected void notifyState(State oldState, State newState) {
        RefreshState o = RefreshState.valueOf(oldState.name());
        RefreshState n = RefreshState.valueOf(newState.name());
        if (mRefreshHeader != null) {
            if (newState == State.RefreshFinish) {
                // Always reports success as true and discards the returned value, whereas the
                // library forwards the success flag given to finishRefresh and waits the returned
                // milliseconds before closing the header.
                mRefreshHeader.onFinish(this, true);
            }
            mRefreshHeader.onStateChanged(this, o, n);
        }
        if (mRefreshFooter != null) {
            if (newState == State.LoadFinish) {
                mRefreshFooter.onFinish(this, true);
            }
            mRefreshFooter.onStateChanged(this, o, n);
        }
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        return super.setNoMoreData(noMoreData);
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        mRefreshHeader = header;
        header.onInitialized(mKernel, 0, 0);
        placeHeader(header.getView());
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        mRefreshFooter = footer;
        footer.onInitialized(mKernel, 0, 0);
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
