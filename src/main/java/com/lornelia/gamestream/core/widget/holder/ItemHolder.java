/*
 * Mutable pair of an IVKeyboardListBean item and its index, both replaceable through setters.
 */
package com.lornelia.gamestream.core.widget.holder;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;

public class ItemHolder<T extends IVKeyboardListBean> {
    /**
     * The no-argument constructor leaves index at -1 and item null until the setters run.
     */
    private int index = -1;
    private T item;

    public ItemHolder(){

    }
    public int getIndex() {
        return index;
    }

    public T getItem() {
        return item;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ItemHolder(int index, T item) {
        this.index = index;
        this.item = item;
    }

    public void setItem(T item) {
        this.item = item;
    }
}
