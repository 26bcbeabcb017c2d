/*
 * Multi-type adapter base that keeps its own copy of the initial items next to the library's data
 * list, and leaves convert empty for subclasses.
 */
package com.lanvivia.voicemodel.base;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanvivia.voicemodel.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：BaseMultiItemQuickAdapter基类，定义一些通用的方法，和默认的方法
 */

public abstract class BaseMultiItemAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    protected List<T> items =new ArrayList<>();



    public BaseMultiItemAdapter(List<T> data) {
        super(data);
        items.clear();
        // Copies the entries, so later changes to the adapter's data are not reflected in items; a
        // null or empty list leaves items empty.
        if(!ListUtil.isEmpty(data)){
            items.addAll(data);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {

    }


}
