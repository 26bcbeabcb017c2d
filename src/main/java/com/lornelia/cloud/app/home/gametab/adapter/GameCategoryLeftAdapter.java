/*
 * Keeps the selected category as one position that either a tap or setSelectedPosition can change.
 * convert compares each row's header-adjusted position with it to choose between the highlight
 * colour and the plain colour.
 */
package com.lornelia.cloud.app.home.gametab.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.GameCategoryBean;

import java.util.List;

/**
 * The category column of the game tab's older category page (GameCategoryFragment): a tap selects
 * the category, highlights it and tells the listener its position.
 */
public class GameCategoryLeftAdapter extends BaseQuickAdapter<GameCategoryBean, BaseViewHolder> {

    public interface OnCategorySelectListener {
        void onCategorySelected(int position);
    }

    private int selectedPosition;
    private OnCategorySelectListener listener;

    public GameCategoryLeftAdapter(List<GameCategoryBean> data) {
        super(R.layout.main_item_game_category, data);
        setOnItemClickListener((adapter, view, position) -> {
            selectedPosition = position;
            // Every row is redrawn, not only the two that change, so the old highlight is cleared
            // wherever it was.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onCategorySelected(position);
            }
        });
    }

    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the position without notifying, so the highlight moves only at the next redraw, such
     * as after notifyDataSetChanged or new data.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameCategoryBean item) {
        helper.setText(R.id.main_game_category_name, item.getTag());
        helper.setTextColor(R.id.main_game_category_name, helper.getAdapterPosition() - getHeaderLayoutCount() == selectedPosition ? 0xFF1E88E5 : 0xFF333333);
    }
}
