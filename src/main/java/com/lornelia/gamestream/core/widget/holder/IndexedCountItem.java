/*
 * Mutable record of an item of some IVKeyboardListBean type, together with an index and a count.
 * The single constructor sets all three, and setters can replace each of them.
 */
package com.lornelia.gamestream.core.widget.holder;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;

public class IndexedCountItem<T extends IVKeyboardListBean> {

    /**
     * The -1 default never survives construction, because the only constructor always assigns
     * index.
     */
    private int index=-1;
    private T item;
    private  int count;
    public IndexedCountItem( int index, T item,int count) {
        this.index=index;
        this.item=item;
        this.count = count;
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


}
