package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An entry of the keyboard library lists: the list item type the adapter lays out and the entry.
 */
public class VKeyboardMulitBean implements MultiItemEntity {

    private final int itemType;
    private final IVKeyboardListBean data;

    public VKeyboardMulitBean(int itemType, IVKeyboardListBean data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public IVKeyboardListBean getData() {
        return data;
    }
}
