package com.lornelia.cloud.wiget.adapter;

import com.lornelia.cloud.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

/**
 * Stored game logins in the account-assistant popup: game name and account, with edit and delete
 * buttons reported as child clicks.
 */
public class AccountAssistantAdapter extends BaseQuickAdapter<GameAccountInfo, BaseViewHolder> {

    public AccountAssistantAdapter() {
        super(R.layout.item_account_assistant_popup);
    }

    @Override
    protected void convert(BaseViewHolder holder, GameAccountInfo item) {
        holder.setText(R.id.tv_game_name, item.getGamename());
        holder.setText(R.id.tv_account, item.getGaccount());
        holder.addOnClickListener(R.id.iv_setting);
        holder.addOnClickListener(R.id.iv_delete);
    }
}
