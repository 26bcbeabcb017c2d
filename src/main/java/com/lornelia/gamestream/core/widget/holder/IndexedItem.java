/*
 * Mutable record of an IVKeyboardListBean item with an index and a count. The three constructors
 * fill different subsets of these fields. Given only a count, index stays -1 and item stays null.
 * Given an index and a count, item stays null.
 */
package com.lornelia.gamestream.core.widget.holder;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;

public class IndexedItem<T extends IVKeyboardListBean> {


    /**
     * -1 marks an index that no constructor or setter has set yet.
     */
    private int index=-1;
    private int count;
    private T item;
    public IndexedItem(int count){
        this.count=count;
    }


    public int getIndex() {
        return index;
    }

    public T getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public IndexedItem(int index, int count) {
        this.index = index;
        this.count = count;
    }

    public IndexedItem(int index, T item, int count) {
        this.index = index;
        this.item = item;
        this.count = count;
    }


}
