/*
 * Lists saved keyboard configs with alternating row backgrounds and a child click on the delete
 * view. setClickedPosition records a click, marks it pending and asks the affected rows to rebind.
 * convert turns the pending click into selectedPosition when that row next binds. hasSelection is
 * true only while the selected row is also the last clicked one.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;
import com.lornelia.dlbaselib.adapter.BaseViewHolder;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;

public class KeyboardConfigAdapter extends BaseRecyclerAdapter<KeyboardConfigNew, BaseViewHolder> {

    /**
     * selectedPosition is the confirmed selection, clickedPosition the last clicked row, and
     * clickPending marks a click that convert has not yet resolved. -1 means none.
     */
    private int selectedPosition = -1;
    private int clickedPosition = -1;
    private boolean clickPending = false;
    private boolean cancelable = false;

    public KeyboardConfigAdapter() {
        super(R.layout.dl_gkeyboard_saveconfig_classify_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyboardConfigNew item) {
        helper.setText(R.id.dl_gkeyboard_savenconfig_clissify_name, item.getKey_name());
        helper.addOnClickListener(R.id.dl_gkeyboard_saveconfig_delete);

        int position = helper.getLayoutPosition();
        // Selection is resolved on the first bind after a click, so selectedPosition changes only
        // once per click. Clicking row 2 twice selects it after the first click and clears it
        // after the second; other rebinds keep the current state.
        if (position == clickedPosition && clickPending) {
            clickPending = false;
            if (position == selectedPosition) {
                if (cancelable) {
                    helper.itemView.setSelected(false);
                    selectedPosition = -1;
                } else {
                    helper.itemView.setSelected(true);
                    selectedPosition = clickedPosition;
                }
            } else {
                // When deselection is off and nothing is selected, a click on another row leaves
                // it unselected.
                if (!cancelable && selectedPosition == -1) {
                    helper.itemView.setSelected(false);
                    selectedPosition = -1;
                } else {
                    helper.itemView.setSelected(true);
                    selectedPosition = clickedPosition;
                }
            }
        } else {
            // Outside a pending click, a row shows as selected only when it is both the clicked
            // and the selected row.
            helper.itemView.setSelected(position == clickedPosition && position == selectedPosition);
        }
        // Backgrounds alternate by position: 0, 2, 4 use dl_keyboard_saveconfig_odd_bg, and 1, 3,
        // 5 the even one.
        if (position % 2 == 0) {
            helper.itemView.setBackgroundResource(R.drawable.dl_keyboard_saveconfig_odd_bg);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.dl_keyboard_saveconfig_even_bg);
        }
    }
    public void setClickedPosition(int clickedPosition) {
        // Each click turns cancelable on, so clicking the selected row again clears it.
        setCancelable(true);
        clickPending = clickedPosition != -1;
        // A repeat click on the same row still notifies it, so convert resolves the new pending
        // click.
        if (clickedPosition == this.clickedPosition) {
            if (clickedPosition != -1) {
                notifyItemChanged(this.clickedPosition);
            }
            return;
        }

        // The previously clicked row is rebound too. With clickedPosition moved away, it draws
        // unselected.
        if (this.clickedPosition != -1) {
            notifyItemChanged(this.clickedPosition);
        }
        this.clickedPosition = clickedPosition;
        if (this.clickedPosition != -1) {
            notifyItemChanged(this.clickedPosition);
        }
    }

    /**
     * Indicates whether there is a selection in the Adapter.
     */
    public boolean hasSelection() {
        return selectedPosition == clickedPosition && selectedPosition != -1;
    }

    /**
     * @param cancelable If the selected position can be reverted.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
