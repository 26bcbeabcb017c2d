package com.lornelia.cloud.core.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * List adapter base of the cloud screens: one item layout, an empty list to start; subclasses bind
 * each item in convert.
 */
public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseAdapter(int layoutResId) {
        super(layoutResId, new ArrayList<>());
    }
}
