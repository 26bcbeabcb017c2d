package com.lornelia.dlbaselib.adapter;

import android.view.View;

/**
 * The library's item holder (see ItemViewHolder).
 */
public class BaseViewHolder extends ItemViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
