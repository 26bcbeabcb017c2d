// Stand-in for TwinklingRefreshLayout 1.0 (com.lcodecore.tkrefreshlayout, not served by Maven Central): the refresh / load more listener (override what is needed).
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }

    public void onFinishLoadMore() {
    }
}
