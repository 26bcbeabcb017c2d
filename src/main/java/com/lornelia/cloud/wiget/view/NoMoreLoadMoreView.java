/*
 * Load-more footer for a list adapter. It maps the base class's loading, failed and end states to
 * views in the base_loading_more layout and writes a configurable no-more hint into the end view.
 */
package com.lornelia.cloud.wiget.view;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.dlbaselib.adapter.ItemViewHolder;
import com.lornelia.dlbaselib.adapter.loadmore.LoadMoreView;

public class NoMoreLoadMoreView extends LoadMoreView {
    public static final int LAYOUT_RES = R.layout.base_loading_more;
    /**
     * Hint written into the no_more view on each bind. The no-argument constructor reads it from
     * the no_more_hint string resource.
     */
    private String noMoreHint;

    public NoMoreLoadMoreView() {
        noMoreHint = ResourceUtil.getString(R.string.no_more_hint);
    }

    public NoMoreLoadMoreView(String noMoreHint) {
        this.noMoreHint = noMoreHint;
    }

    /**
     * The new hint is shown the next time convert binds the footer.
     */
    public void setNoMoreHint(String noMoreHint) {
        this.noMoreHint = noMoreHint;
    }

    @Override public int getLayoutId() {
        return R.layout.base_loading_more;
    }

    @Override protected int getLoadingViewId() {
        return R.id.loading_more_container;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_failed;
    }

    @Override protected int getLoadEndViewId() {
        return R.id.no_more;
    }

    @Override
    public void convert(ItemViewHolder holder) {
        // The base class binds first, and the settings below are applied over it.
        super.convert(holder);
        // The progress bar is hidden when the load-more status equals 2 and shown for any other
        // status. The hint text is set whatever the status is.
        holder.setText(R.id.no_more, noMoreHint)
                .setGone(R.id.pb_loading, getLoadMoreStatus() == 2);
    }
}
