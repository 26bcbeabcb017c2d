/*
 * Binds each game account to a list row, loading its icon through GlideUtils and setting its name,
 * and highlights at most one row by comparing the row's layout position with a stored index.
 */
package com.lornelia.cloud.app.serviceinfo.gameaccount;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.GlideUtils;
import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;
import com.lornelia.dlbaselib.adapter.ItemViewHolder;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

/**
 * <p/>
 * Description: 游戏账号列表适配器
 */

public class GameAccountAdapter extends BaseRecyclerAdapter<GameAccountInfo, ItemViewHolder> {

    /**
     * Adapter index of the highlighted row; -1 means none, since no layout position equals it.
     */
    private int selectedPosition;

    public GameAccountAdapter() {
        super(R.layout.item_pop_game_fast_login);
        selectedPosition = -1;
    }

    /**
     * Does not refresh rows by itself, so the new index shows only when rows are next bound.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(ItemViewHolder helper, GameAccountInfo item) {
        FrameLayout root = helper.getView(R.id.item_pop_game_root);
        ImageView icon = helper.getView(R.id.item_pop_game_icon);
        GlideUtils.loadImage(icon.getContext(), icon, item.getImgicon());
        helper.setText(R.id.item_pop_game_name, item.getGamename());
        // A row is selected only while its current layout position equals the stored index, so
        // rebinding clears stale highlights.
        root.setSelected(helper.getLayoutPosition() == selectedPosition);
    }
}
