package com.lornelia.dlbaselib.adapter;

import android.view.View;

/**
 * The library's item holder: the view lookups and setters of the BaseRecyclerViewAdapterHelper holder it extends.
 */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
