/*
 * Binds each GameAccountInfo to one row of the item_account_assistant layout, showing the game
 * name, a formatted account line and a background image loaded from the item's URL.
 */
package com.lornelia.cloud.app.accountassistant.adapter;

import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

public class AccountAssistantAccountAdapter extends BaseQuickAdapter<GameAccountInfo, BaseViewHolder> {

    public AccountAssistantAccountAdapter() {
        super(R.layout.item_account_assistant);
    }

    @Override
    protected void convert(BaseViewHolder holder, final GameAccountInfo item) {
        holder.setText(R.id.item_account_assistant_name, item.getGamename())
                .setText(R.id.item_account_assistant_account, String.format(mContext.getString(R.string.account_assistant_account), item.getGaccount()));
        // The three buttons are registered as child clicks, so the host receives their taps
        // through the adapter's item-child click callback rather than a row click.
        holder.addOnClickListener(R.id.item_account_assistant_id_setting)
                .addOnClickListener(R.id.item_account_assistant_id_delete)
                .addOnClickListener(R.id.item_account_assistant_id_play);
        ImageView imgbg = holder.getView(R.id.item_account_assistant_imgview);
        ImageLoader.loadUrlWithoutMemoryCache(imgbg.getContext(), imgbg, item.getImgbg());
    }
}
