/*
 * Binds one game account per row of the account assistant list: game name, formatted account text,
 * a background image and three clickable action views.
 */
package com.lornelia.cloud.app.accountassistant.adapter;

import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.GlideUtils;
import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;
import com.lornelia.dlbaselib.adapter.BaseViewHolder;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

/**
 *游戏账号的adapter
 */

public class GameAccountAdapter extends BaseRecyclerAdapter<GameAccountInfo,BaseViewHolder> {
    public GameAccountAdapter() {
        super(R.layout.item_account_assistant);
    }

    @Override
    protected void convert(BaseViewHolder holder, GameAccountInfo item) {
        // The account_assistant_account string is the format pattern and the account is its
        // argument; the settings, delete and play views are registered for clicks so the adapter's
        // owner can tell the actions apart by view id.
        holder.setText(R.id.item_account_assistant_name,item.getGamename())
                .setText(R.id.item_account_assistant_account,String.format(mContext.getString(R.string.account_assistant_account),item.getGaccount()))
                .addOnClickListener(R.id.item_account_assistant_id_setting)
                .addOnClickListener(R.id.item_account_assistant_id_delete)
                .addOnClickListener(R.id.item_account_assistant_id_play)
        ;
        ImageView imageView = (ImageView) holder.getView(R.id.item_account_assistant_imgview);
        // The image view's own context is passed to the loader, not the adapter's mContext.
        GlideUtils.loadContextImage(imageView.getContext(), imageView, item.getImgbg());
    }

}
