/*
 * Shows each GameConfigAccount as one bottom selection dialog row holding only its game name,
 * using the same row layout as RegionAdapter.
 */
package com.lornelia.cloud.app.accountassistant.adapter;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;
import com.lornelia.dlbaselib.adapter.BaseViewHolder;

public class GameAdapter2 extends BaseRecyclerAdapter<GameConfigAccount, BaseViewHolder> {

    public GameAdapter2() {
        super(R.layout.item_bottom_select_dialog);
    }

    @Override
    protected void convert(BaseViewHolder holder, GameConfigAccount item) {
        holder.setText(R.id.item_bottom_select_dialog_content,item.getGame_name());
    }
}
