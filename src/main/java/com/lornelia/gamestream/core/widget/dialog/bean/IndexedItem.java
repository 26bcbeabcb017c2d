/*
 * Pairs a keyboard list item with an index and an int code. The one constructor sets all three,
 * and the setters change them later.
 */
package com.lornelia.gamestream.core.widget.dialog.bean;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;

public class IndexedItem<T extends IVKeyboardListBean> {
    private int  index = -1;
    private T item;

    private int code;

    /**
     * The item can be any IVKeyboardListBean subtype fixed by T.
     */
    public IndexedItem(int index, T item, int code) {
        this.index = index;
        this.item = item;
        this.code = code;
    }

    public int getIndex() {
        return index;
    }

    public T getItem() {
        return item;
    }

    public int getCode() {
        return code;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
