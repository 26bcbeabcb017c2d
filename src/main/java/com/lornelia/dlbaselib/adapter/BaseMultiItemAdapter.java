package com.lornelia.dlbaselib.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The library's multi-layout adapter: each item's getItemType picks the layout registered with addItemType.
 */
public abstract class BaseMultiItemAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseMultiItemQuickAdapter<T, K> {

    public BaseMultiItemAdapter(List<T> data) {
        super(data);
    }
}
