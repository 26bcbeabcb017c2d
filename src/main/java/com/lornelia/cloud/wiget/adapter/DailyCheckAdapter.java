/*
 * Binds each day of the check-in grid to a cell, showing the day number as text and selecting the
 * cell only when is_checkin equals 1.
 */
package com.lornelia.cloud.wiget.adapter;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.DailyBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The days of the check-in grid; a day with is_checkin 1 is marked.
 */
public class DailyCheckAdapter extends BaseQuickAdapter<DailyBean, BaseViewHolder> {

    public DailyCheckAdapter(List<DailyBean> data) {
        super(R.layout.item_daily_check, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DailyBean item) {
        holder.setText(R.id.tv_day, String.valueOf(item.getDay()));
        // Any other value, such as 0, clears the mark. The state is set on every bind, so a
        // recycled cell never keeps the mark of an earlier day.
        holder.getView(R.id.item_daily_check_layout).setSelected(item.is_checkin() == 1);
    }
}
