package com.lornelia.dlbaselib.adapter.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelia.dlbaselib.adapter.ItemViewHolder;

/**
 * The load-more item of the library's adapters: the BaseRecyclerViewAdapterHelper load-more view it extends,
 * bound through convert(ItemViewHolder) for the library's holders.
 */
public abstract class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {
    @Override
    public void convert(BaseViewHolder holder) {
        if (holder instanceof ItemViewHolder) {
            convert((ItemViewHolder) holder);
        } else {
            super.convert(holder);
        }
    }

    public void convert(ItemViewHolder holder) {
        super.convert(holder);
    }
}
