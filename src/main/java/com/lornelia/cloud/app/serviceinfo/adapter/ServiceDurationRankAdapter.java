/*
 * An adapter that starts empty and fills one row per DurationRankBean, numbering each row from its
 * position.
 */
package com.lornelia.cloud.app.serviceinfo.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.DurationRankBean;

/**
 * The play-time rank below the top three: place, player and time played.
 */
public class ServiceDurationRankAdapter extends BaseQuickAdapter<DurationRankBean, BaseViewHolder> {

    public ServiceDurationRankAdapter() {
        super(R.layout.main_item_duration_rank, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, DurationRankBean item) {
        // The place is the row's data index plus 4, because the top three appear elsewhere. With
        // one header view, adapter position 1 gives 1 - 1 + 4 = 4.
        helper.setText(R.id.main_duration_rank_name, (helper.getAdapterPosition() - getHeaderLayoutCount() + 4) + ". " + item.getRealname());
        helper.setText(R.id.main_duration_rank_time, item.getConnect_length());
    }
}
