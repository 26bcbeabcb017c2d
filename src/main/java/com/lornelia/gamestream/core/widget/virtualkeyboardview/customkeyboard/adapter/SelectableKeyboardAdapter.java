/*
 * Lists keyboards by name in one layout with alternating row backgrounds, and reports the delete
 * child view through the base adapter's child-click listener. Selection is decided while binding:
 * setClickedPosition records the tapped row and rebinds it, and convert then works out whether
 * that row becomes or stays selected, updating selectedPosition as it goes. Every other row binds
 * as unselected.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

/**
 * <p>分类适配器</p>
 */
public class SelectableKeyboardAdapter extends BaseQuickAdapter<KeyboardInfo, BaseViewHolder> {

    /**
     * Both start at -1, meaning none; selectedPosition changes only inside convert.
     */
    private int selectedPosition = -1;
    private int clickedPosition = -1;
    private boolean selectable = false;

    public SelectableKeyboardAdapter() {
        super(R.layout.dl_gkeyboard_saveconfig_classify_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyboardInfo item) {
        helper.setText(R.id.dl_gkeyboard_savenconfig_clissify_name, item.getKey_name()).addOnClickListener(R.id.dl_gkeyboard_saveconfig_delete);

        final int layoutPosition = helper.getLayoutPosition();
        // Trace with selectable true: the first tap on row 2 finds selected at -1, so row 2
        // becomes selected; a second tap rebinds row 2, now equal to selected, and clears it, so
        // taps toggle.
        if (layoutPosition == clickedPosition) {
            if (layoutPosition == selectedPosition) {
                if (selectable) {
                    selectedPosition = -1;
                    helper.itemView.setSelected(false);
                } else {
                    selectedPosition = clickedPosition;
                    helper.itemView.setSelected(true);
                }
            } else {
                // Moving from one selected row to another keeps a selection even when selectable
                // is false.
                if (selectable || selectedPosition != -1) {
                    selectedPosition = clickedPosition;
                    helper.itemView.setSelected(true);
                } else {
                    selectedPosition = -1;
                    helper.itemView.setSelected(false);
                }
            }
        } else {
            helper.itemView.setSelected(false);
        }
        // Positions 0, 2 and 4 take the first drawable, and odd positions take the second.
        if (layoutPosition % 2 == 0) { //偶
            helper.itemView.setBackgroundResource(R.drawable.dl_keyboard_saveconfig_odd_bg);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.dl_keyboard_saveconfig_even_bg);
        }
    }

    /**
     * 判断对应的卡片是否被选中
     * @return true 是   false 否
     */
    public boolean isItemSelected() {
        // True only after the clicked row has been rebound and kept selected.
        return selectedPosition == clickedPosition && selectedPosition != -1;
    }

    /**
     * 设置是否可被选中
     * @param selectable true 可以    false 不可以
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * 设置点击的卡片位置（刷新）
     * @param position 卡片位置
     */
    public void setClickedPosition(int position) {
        // Every call turns selectable on, so the toggle-off branch in convert applies from the
        // first tap.
        setSelectable(true);
        // A repeat tap still rebinds the row, which toggles it; a repeat of -1 does nothing.
        if (position == clickedPosition) {
            //重复点击无效
            if (position != -1) {
                notifyItemChanged(clickedPosition);
            }
            return;
        }
        if (clickedPosition != -1) {
            notifyItemChanged(clickedPosition);
        }
        clickedPosition = position;
        if (clickedPosition != -1) {
            notifyItemChanged(clickedPosition);
        }
    }
}
