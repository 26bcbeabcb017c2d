/*
 * Shows region entries by name in bottom selection dialog rows; because it is typed on
 * RegionBaseBean it can show regions, large areas or small areas.
 */
package com.lornelia.cloud.app.accountassistant.adapter;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;
import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;
import com.lornelia.dlbaselib.adapter.BaseViewHolder;

public class RegionAdapter extends BaseRecyclerAdapter<GameConfigAccount.RegionBaseBean, BaseViewHolder> {

    /**
     * Static, so one value is shared by every RegionAdapter instance; it starts at 1.
     */
    public static int sSelectedPosition = 1;

    public RegionAdapter() {
        super(R.layout.item_bottom_select_dialog);
    }

    @Override
    protected void convert(BaseViewHolder holder, GameConfigAccount.RegionBaseBean item) {
        holder.setText(R.id.item_bottom_select_dialog_content, item.getRegion_name());
    }
}
