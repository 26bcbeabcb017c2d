package com.lornelia.cloud.app.home.gametab.adapter;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.CategoryGameBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The games of the chosen category: the row opens the game's page, the play button starts it.
 */
public class CategoryGameAdapter extends BaseQuickAdapter<CategoryGameBean.ListBean, BaseViewHolder> {

    public CategoryGameAdapter() {
        super(R.layout.main_item_game_row, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryGameBean.ListBean item) {
        helper.setText(R.id.main_game_row_name, item.getGame_name());
        helper.addOnClickListener(R.id.ll_root);
        helper.addOnClickListener(R.id.tv_play);
    }
}
