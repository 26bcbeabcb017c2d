package com.lornelia.cloud.wiget.adapter;

import com.lornelia.cloud.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

/**
 * Stored game logins in the account-assistant popup: game name and account, with the row
 * background (select), edit and delete buttons reported as child clicks. The selected row's
 * background shows as selected; -1 selects none.
 */
public class AccountAssistantAdapter extends BaseQuickAdapter<GameAccountInfo, BaseViewHolder> {

    private int selectedPosition = -1;

    public AccountAssistantAdapter() {
        super(R.layout.item_account_assistant_popup);
    }

    @Override
    protected void convert(BaseViewHolder holder, GameAccountInfo item) {
        holder.setText(R.id.tv_game_name, item.getGamename());
        holder.setText(R.id.tv_account, item.getGaccount());
        holder.addOnClickListener(R.id.iv_setting);
        holder.addOnClickListener(R.id.iv_delete);
        holder.addOnClickListener(R.id.iv_bg);
        holder.getView(R.id.iv_bg).setSelected(holder.getAdapterPosition() - getHeaderLayoutCount() == selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
