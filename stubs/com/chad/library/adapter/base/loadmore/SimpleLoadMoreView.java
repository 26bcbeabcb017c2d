// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library, not served by Maven Central): SimpleLoadMoreView,
// the adapter's load-more item unless another is set: a loading, a failed and an end view in one layout
// (the library's layout lives in the app's one resource table as layout_load_more_view).
package com.chad.library.adapter.base.loadmore;

import com.lornelia.dlbaselib.R;

public final class SimpleLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.layout_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.frame_load_more_failed;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.frame_load_more_end;
    }
}
