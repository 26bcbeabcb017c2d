/*
 * Describes a keyboard slot by count, index, item and code. Four constructors fill different
 * subsets of these fields, and setters can change any of them afterwards.
 */
package com.lornelia.gamestream.core.widget.dialog.bean;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;

public class KeyboardSlot <T extends IVKeyboardListBean> {
    private int count;
    /**
     * Stays -1 with the no-argument and code-only constructors, where item also stays null. count
     * is only set through setCount, so it starts at 0.
     */
    private int index = -1;
    private T item;

    private int code;

    public int getCount() {
        return count;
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

    public void setCount(int count) {
        this.count = count;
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

    public KeyboardSlot() {

    }

    public KeyboardSlot(int code) {
        this.code = code;

    }

    public KeyboardSlot(int index, int code) {
        this.index = index;
        this.code = code;
    }

    public KeyboardSlot(int index, T item, int code) {
        this.index = index;
        this.item = item;
        this.code = code;
    }
}
