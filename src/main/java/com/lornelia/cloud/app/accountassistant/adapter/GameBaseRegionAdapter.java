/*
 * List adapter that shows each region entry of a game's account config as one text row in the
 * bottom select dialog layout.
 */
package com.lornelia.cloud.app.accountassistant.adapter;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GameBaseRegionAdapter extends BaseQuickAdapter<GameConfigAccount.RegionBaseBean, BaseViewHolder> {
    /**
     * Static, so one value starting at 1 is shared by every instance of this adapter and survives
     * across dialogs.
     */
    public static int selectedIndex = 1;

    public GameBaseRegionAdapter() {
        super(R.layout.item_bottom_select_dialog);
    }

    @Override
    protected void convert(BaseViewHolder holder, GameConfigAccount.RegionBaseBean item) {
        holder.setText(R.id.item_bottom_select_dialog_content, item.getRegion_name());
    }
}
