/*
 * Shows each idle-logoff option's name, and for the selected one alone its description and check
 * mark.
 */
package com.lornelia.cloud.app.timedshutdown;

import android.view.View;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.HangUpBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * One row per idle-logoff choice; the selected row shows its mark and the saved value.
 */
public class TimedShutDownAdapter extends BaseQuickAdapter<HangUpBean, BaseViewHolder> {

    public TimedShutDownAdapter() {
        super(R.layout.item_timed_shutdown);
    }

    @Override
    protected void convert(BaseViewHolder holder, HangUpBean item) {
        holder.setText(R.id.tv_name, item.getName());
        // Unselected rows, and selected ones without a description, get an empty string so a
        // recycled row never keeps old text.
        holder.setText(R.id.tv_des, item.isSelect() && item.getDes() != null ? item.getDes() : "");
        holder.getView(R.id.iv_select).setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
    }
}
