/*
 * Base fragment that drives page states around presenter requests. A StateViewHelper on the
 * loading target switches among loading, error, empty and content views, a SmartRefreshLayout
 * gives pull-to-refresh, and an adapter on the base RecyclerView gives load-more paging.
 * onViewCreated finds these optional views by id and builds the default reconnect listener.
 * initRequest wraps a subclass's startRequest in the presenter's init-request flag so only that
 * call shows the full-screen loading page, while refresh and load-more reuse startRequest.
 * finishLoading ends both indicators, and mPage decides whether more pages remain.
 */
package com.lornelia.cloud.core.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.messagenew.refresheader.DLRefreshHeader;
import com.lornelia.cloud.util.StateUtil;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.cloud.wiget.view.LoadMoreFooter;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import varyview.StateViewHelper;

/**
 * http请求状态与页面切换相关，加载更多等相关功能
 */
public abstract class RootFragment<T extends MvpPresenter> extends MBaseFragment<T> {

    protected SmartRefreshLayout mSmartRefresh;
    /**
     * Null when the layout has no loading_target and getLoadingTargetView returns null; then every
     * state method below does nothing and getShowState reports 0.
     */
    private StateViewHelper mVaryViewHelperController;
    protected int mPage = 1;// 加载更多page,设置=0时禁止上拉加载更多
    protected RecyclerView mBaseRecycler;
    protected BaseAdapter mAdapter;
    protected LoadMoreFooter mCommonLoadMoreView;
    private boolean mIsEmptyState;
    /**
     * Default retry action for the error and empty states; it is built in onViewCreated, so it is
     * null before that.
     */
    private View.OnClickListener mReConnectListener;

    private LoadingDialog mLoadingDlg;

    private void initLoadingTargetView(View rootView) {
        View targetView = rootView.findViewById(R.id.loading_target);
        // The id in the layout wins; the overridable hook is only a fallback.
        if (targetView == null) {
            targetView = getLoadingTargetView();
        }
        if (targetView == null) {
            return;
        }
        mVaryViewHelperController = new StateViewHelper(targetView);
    }

    protected View getLoadingTargetView() {
        return null;
    }

    protected void startRequest() {

    }

    private void initSmartRefresh() {

        // The layout's own load-more is turned off; paging goes through the adapter in
        // setEnableLoadMore.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setRefreshHeader(new DLRefreshHeader(mContext));
        mSmartRefresh.setRefreshFooter(new BallPulseFooter(mContext));
        mSmartRefresh.setHeaderMaxDragRate(2f);

        mSmartRefresh.setOnRefreshListener(refreshLayout -> onRefreshData());
    }

    protected void setEnableLoadMore() {
        setEnableLoadMore(null);
    }

    /**
     * Needs mAdapter and mBaseRecycler to be set, so call it after initRecyclerView. A null
     * hintStr keeps LoadMoreFooter's own hint.
     */
    protected void setEnableLoadMore(String hintStr) {
        mCommonLoadMoreView = new LoadMoreFooter();
        if (hintStr != null) {
            mCommonLoadMoreView.setHint(hintStr);
        }
        mAdapter.setLoadMoreView(mCommonLoadMoreView);
        mAdapter.setEnableLoadMore(true);
        // 不满一页时不触发加载更多
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnLoadMoreListener(() -> onLoadMoreData(), mBaseRecycler);
    }

    protected BaseAdapter getAdapter() {
        return null;
    }

    protected void onRefreshData() {
        // Returns to page 1 with no full-screen loading page, so only the refresh header shows
        // while reloading.
        mPage = 1;
        mPresenter.setNeedShowLoadingPage(false);
        initRequest();
    }

    protected void onLoadMoreData() {
        // Calls startRequest directly, skipping initRequest, so the init flag stays false and no
        // loading page covers the list.
        startRequest();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips all setup below when hasInitData is true and a presenter exists.
        if (hasInitData && mPresenter != null) {
            return;
        }
        initLoadingTargetView(view);
        mSmartRefresh = view.findViewById(R.id.smart_refresh);
        if (mSmartRefresh != null) {
            initSmartRefresh();
        }

        mBaseRecycler = view.findViewById(R.id.base_recycler);
        if (mBaseRecycler != null) {
            initRecyclerView();
        }

        mReConnectListener = v -> {
            // Ignores rapid repeat taps as judged by StateUtil.isFastClick.
            if (StateUtil.isFastClick()) {
                return;
            }
            initRequest();
        };
    }

    protected void initRecyclerView() {
        // getAdapter must return an adapter whenever the layout holds base_recycler, since the
        // adapter is bound without a null check.
        mAdapter = getAdapter();
        mBaseRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.bindToRecyclerView(mBaseRecycler);
    }

    @Override
    public void initRequest() {
        if (mPresenter == null) {
            return;
        }
        // 设置不为空页面 请求用于显示或隐藏重新加载的loading
        mPresenter.setNeedInitRequest(true);
        mIsEmptyState = false;
        // 首次全屏加载 子类重写
        startRequest();
        // The flag is true only while startRequest runs synchronously, so only subscriptions made
        // inside that call count as an initial request in BasePresenter.resetHttpSet.
        mPresenter.setNeedInitRequest(false);
    }

    @Override
    public void finishLoading() {
        // 刷新完成回调
        // A failed page never reaches a subclass's loaded callback, so the layout's load-more ends
        // here too.
        if (mSmartRefresh != null) {
            mSmartRefresh.finishRefresh();
            mSmartRefresh.finishLoadMore();
        }
        if (mAdapter == null) {
            return;
        }
        // mPage 0 means there are no further pages: after setNextPage(0) the footer shows its end
        // state, while any other value just completes the current load.
        if (mPage == 0) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    protected void setNextPage(int page) {
        this.mPage = page;
    }

    @Override
    public int getPage() {
        return mPage;
    }

    @Override
    public boolean isEmptyState() {
        return mIsEmptyState;
    }

    @Override
    public PromptDialog getLoadingDialog() {
        return null;
    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public int getShowState() {
        // Returns 0 when there is no state helper; BasePresenter reloads on reconnect only when
        // this returns 4.
        return mVaryViewHelperController == null ? 0 : mVaryViewHelperController.getState();
    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void hidePromptDialog() {
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
    }

    @Override
    public void showPromptDialog(String msg) {
        // No dialog once the host Activity is finishing; the dialog is created once and then
        // reused.
        if (getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDlg == null) {
            mLoadingDlg = new LoadingDialog(mContext);
        }
        mLoadingDlg.showWithHint(msg);
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void showloading(String loadinMsg) {
        if (mVaryViewHelperController != null) {
            mVaryViewHelperController.showLoading(loadinMsg);
        }
    }

    @Override
    public void hideloading() {
        if (mVaryViewHelperController != null) {
            mVaryViewHelperController.restore();
        }
    }

    @Override
    public void showContent() {
        if (mVaryViewHelperController != null) {
            mVaryViewHelperController.restore();
        }
    }

    @Override
    public void showError(String errMsg, View.OnClickListener onClickListener) {
        if (mVaryViewHelperController != null) {
            // A null listener falls back to the default reconnect listener, which reruns
            // initRequest.
            mVaryViewHelperController.showError(errMsg, onClickListener == null ? mReConnectListener : onClickListener);
        }
    }

    @Override
    public void showNetError(String errMsg, View.OnClickListener onClickListener) {
        if (mVaryViewHelperController != null) {
            mVaryViewHelperController.showNetError(errMsg, onClickListener == null ? mReConnectListener : onClickListener);
        }
    }

    @Override
    public void showEmptyState() {
        if (mVaryViewHelperController != null) {
            // Shows the empty view with no message and the default reconnect listener as its
            // retry.
            mVaryViewHelperController.showEmpty(null, mReConnectListener);
        }
    }
}
