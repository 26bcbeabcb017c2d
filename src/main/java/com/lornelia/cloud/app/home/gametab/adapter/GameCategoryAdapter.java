/*
 * Shows each category's tag name. A tap stores its position in selected, redraws every row so the
 * previous highlight clears, then notifies the listener if one is set.
 */
package com.lornelia.cloud.app.home.gametab.adapter;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.GameCategoryBeanNew;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The category column of the game tab's category page; the chosen category is highlighted.
 */
public class GameCategoryAdapter extends BaseQuickAdapter<GameCategoryBeanNew, BaseViewHolder> {

    public interface OnCategoryItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    private int selected;
    private OnCategoryItemClickListener listener;

    public GameCategoryAdapter() {
        super(R.layout.main_item_game_category, null);
        setOnItemClickListener((adapter, view, position) -> {
            selected = position;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    public void setOnCategoryItemClickListener(OnCategoryItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameCategoryBeanNew item) {
        helper.setText(R.id.main_game_category_name, item.getTag_name());
        // Header rows are subtracted: with one header, the first category sits at adapter position
        // 1 and compares as 0.
        helper.setTextColor(R.id.main_game_category_name, helper.getAdapterPosition() - getHeaderLayoutCount() == selected ? 0xFF1E88E5 : 0xFF333333);
    }
}
