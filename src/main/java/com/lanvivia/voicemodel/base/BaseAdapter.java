/*
 * Base for BaseQuickAdapter lists with paging and per-view-type binding. setPageData replaces the
 * data on page 1, possibly switching the view to its empty state, and appends on any other page.
 * convert looks up an ItemViewDelegate in converters by the holder's item view type and hands the
 * binding to it.
 */
package com.lanvivia.voicemodel.base;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：Adapter基类
 */

public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Keyed by item view type; converters is empty until delegates are put in it, and a type with
     * no entry makes convert do nothing.
     */
    protected SparseArray<ItemViewDelegate<T>> converters = new SparseArray<>();

    public BaseAdapter() {
        super(null);
    }

    /**
     * 给分页用的
     *
     * @param entities
     * @param baseView
     */
    public void setPageData(List<T> entities, BaseView baseView) {
        // Page 1 replaces the list; any other page number, 0 included, appends. baseView must be
        // non-null because getPage is called first.
        if (baseView.getPage() == 1) {
            setFirstPageData(entities, baseView);
        } else {
            addData(entities);
        }
    }

    /**
     * 首页数据
     * @param entities
     * @param baseView
     */
    public void setFirstPageData(@Nullable List<T> entities, BaseView baseView) {
        super.setNewData(entities);
        // The empty state is shown for a null or empty list only when a view is given.
        if (ListUtil.isEmpty(entities) && baseView != null) {
            baseView.stateEmpty();
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // indexOfKey is checked first because SparseArray.get returns null for a missing key.
        if(converters.indexOfKey(helper.getItemViewType()) < 0){
            return;
        }
        ItemViewDelegate<T> converter = converters.get(helper.getItemViewType());
        converter.convert(mContext,helper, item);
    }

    public BaseAdapter(int layoutResId) {
        super(layoutResId, new ArrayList<>());
    }

    public BaseAdapter(List<T> data) {
        super(data);
    }

    public BaseAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public void removeLastItem() {
        // Expects at least one item, since the index is the size minus one.
        remove(mData.size() - 1);
    }
}
