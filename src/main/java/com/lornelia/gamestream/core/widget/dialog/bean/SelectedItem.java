/*
 * Records a keyboard list item together with its position, both changeable through setters.
 */
package com.lornelia.gamestream.core.widget.dialog.bean;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;

public class SelectedItem<T extends IVKeyboardListBean> {

    /**
     * Stays -1 when the no-argument constructor is used, and item stays null in that case.
     */
    private int position = -1;

    private T item;

    public SelectedItem() {
    }

    public int getPosition() {
        return position;
    }

    public T getItem() {
        return item;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public SelectedItem(int position, T item) {
        this.position = position;
        this.item = item;
    }
}
