package com.lornelia.cloud.app.home.gametab.adapter;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.GameRankBeanNew;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One rank list of the game tab: place, name; the row opens the game's page, the play button
 * starts it.
 */
public class GameRankAdapter extends BaseQuickAdapter<GameRankBeanNew.GameInfo, BaseViewHolder> {

    public GameRankAdapter(List<GameRankBeanNew.GameInfo> data) {
        super(R.layout.main_item_game_row, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameRankBeanNew.GameInfo item) {
        helper.setText(R.id.main_game_row_name, (helper.getAdapterPosition() - getHeaderLayoutCount() + 1) + ". " + item.getGame_name());
        helper.addOnClickListener(R.id.ll_root);
        helper.addOnClickListener(R.id.tv_play);
    }
}
