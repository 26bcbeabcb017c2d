/*
 * Binds one item view type: BaseAdapter looks up the delegate kept under a holder's view type and
 * calls convert with the adapter context, the holder and the item.
 */
package com.lanvivia.voicemodel.base;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * describe：多布局item转换接口
 */
public interface ItemViewDelegate<T> {

    int getViewType();

    void convert(Context mContext, BaseViewHolder helper, T t);

}
