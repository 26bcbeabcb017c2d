package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
 * An entry of the keyboard library lists: the list item type the adapter lays out and the entry.
 */
public class VKeyboardMulitBean {

    private final int itemType;
    private final IVKeyboardListBean data;

    public VKeyboardMulitBean(int itemType, IVKeyboardListBean data) {
        this.itemType = itemType;
        this.data = data;
    }

    public int getItemType() {
        return itemType;
    }

    public IVKeyboardListBean getData() {
        return data;
    }
}
