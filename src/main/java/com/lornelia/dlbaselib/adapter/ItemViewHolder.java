package com.lornelia.dlbaselib.adapter;

import android.view.View;

/**
 * The library's item holder: the view lookups and setters of the BaseRecyclerViewAdapterHelper holder it extends.
 * BaseViewHolder is the same holder under its other name.
 */
public class ItemViewHolder extends com.chad.library.adapter.base.BaseViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
