package com.lornelia.dlbaselib.adapter.loadmore;

/**
 * The load-more item of the library's adapters: the BaseRecyclerViewAdapterHelper load-more view it extends.
 */
public abstract class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {
}
