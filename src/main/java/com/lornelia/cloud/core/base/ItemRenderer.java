/*
 * Describes one list row: its layout id and how to bind an item.
 */
package com.lornelia.cloud.core.base;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

public interface ItemRenderer<T> {

    int getLayoutId();

    void convert(Context context, BaseViewHolder helper, T t);
}
