/*
 * Fills each background row with its name only; the image and thumbnail URLs are not shown in this
 * list.
 */
package com.lornelia.cloud.app.vkeyboard.adapter;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Rows of the keyboard-background dialog: each shows the background's name.
 */
public class VkeyboardBgAdapter extends BaseQuickAdapter<VkeyboardBgBean, BaseViewHolder> {

    /**
     * One row layout serves every item, as the adapter is built with a single layout.
     */
    public VkeyboardBgAdapter() {
        super(R.layout.item_vkeyboard_bg);
    }

    @Override
    protected void convert(BaseViewHolder holder, VkeyboardBgBean item) {
        holder.setText(R.id.tv_bg_name, item.getName());
    }
}
