// Stand-in for SmartRefreshLayout 2.x (io.github.scwang90: its Maven Central AARs are built on the support library,
// so they cannot share one AndroidX resource table): the API that the app calls.
package com.scwang.smart.refresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
