/*
 * Binds the LoadMoreView hooks to a single layout resource and to three view ids inside it, one
 * each for the loading, load-failed and load-ended states.
 */
package com.lornelia.dlbaselib.recyclerview.loadmore;

import com.lornelia.dlbaselib.R;
import com.lornelia.dlbaselib.adapter.loadmore.LoadMoreView;

/**
 *  desc : 加载更多的View
 */
public final class DefaultLoadMoreView extends LoadMoreView {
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
