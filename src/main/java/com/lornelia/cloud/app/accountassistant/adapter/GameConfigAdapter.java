/*
 * List adapter that fills the bottom select dialog's text row with each GameConfigAccount's game
 * name, using the same row layout as the region list.
 */
package com.lornelia.cloud.app.accountassistant.adapter;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GameConfigAdapter extends BaseQuickAdapter<GameConfigAccount, BaseViewHolder> {

    public GameConfigAdapter() {
        super(R.layout.item_bottom_select_dialog);
    }

    @Override
    protected void convert(BaseViewHolder holder, GameConfigAccount item) {
        holder.setText(R.id.item_bottom_select_dialog_content, item.getGame_name());
    }
}
