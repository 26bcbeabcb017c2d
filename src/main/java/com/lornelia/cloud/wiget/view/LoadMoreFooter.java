/*
 * Load-more footer for a list adapter that maps the loading, end and failure states to views in
 * one layout and shows a configurable end-of-list hint.
 */
package com.lornelia.cloud.wiget.view;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.ResourceUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelia.dlbaselib.adapter.loadmore.LoadMoreView;

public class LoadMoreFooter extends LoadMoreView {

    public static final int LAYOUT_ID = R.layout.base_loading_more;

    /**
     * Defaults to a string resource; the constructor or setHint replaces it, and the new text is
     * applied on the next convert.
     */
    private String hint = ResourceUtil.getStringRes(R.string.no_more_hint);

    public LoadMoreFooter() {
    }

    public LoadMoreFooter(String hint) {
        this.hint = hint;
    }

    @Override
    public int getLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.loading_more_container;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.no_more;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_failed;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        // The hint is set on every bind, and the spinner is visible only while the load-more
        // status equals 2.
        holder
                .setText(R.id.no_more, hint)
                .setVisible(R.id.pb_loading, getLoadMoreStatus() == 2);
    }
}
