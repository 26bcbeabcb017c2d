/*
 * Lists keyboard entries by binding each one's key name to the row's name text; the row layout is
 * fixed in the constructor.
 */
package com.lornelia.cloud.app.vkeyboard.adapter;

import com.lornelia.cloud.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

/**
 * The user's own on-screen keyboards: each row shows the keyboard's name.
 */
public class MyKeyboardAdapter extends BaseQuickAdapter<KeyboardInfo, BaseViewHolder> {

    public MyKeyboardAdapter() {
        super(R.layout.item_my_keyboard);
    }

    @Override
    protected void convert(BaseViewHolder holder, KeyboardInfo item) {
        // Rows are recycled, so the name is set again on every bind.
        holder.setText(R.id.tv_keyboard_name, item.getKey_name());
    }
}
