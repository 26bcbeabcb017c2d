package com.lornelia.cloud.app.home.gametab.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.GameCategoryBean;

import java.util.List;

/**
 * The games of the chosen category on the older category page: the row opens the game's page,
 * the play button starts it (both through the fragment's child-click listener).
 */
public class GameCategoryRightAdapter extends BaseQuickAdapter<GameCategoryBean.GameInfo, BaseViewHolder> {

    public GameCategoryRightAdapter(List<GameCategoryBean.GameInfo> data) {
        super(R.layout.main_item_game_row, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameCategoryBean.GameInfo item) {
        helper.setText(R.id.main_game_row_name, item.getProduct_info_name());
        helper.addOnClickListener(R.id.ll_root);
        helper.addOnClickListener(R.id.tv_play);
    }
}
