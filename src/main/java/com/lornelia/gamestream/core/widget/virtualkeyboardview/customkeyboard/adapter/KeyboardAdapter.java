/*
 * Builds a two-layout selection list from IVKeyboardListBean data. setData, appendData and addItem
 * wrap each bean in a VKeyboardMulitBean whose item type picks the layout: 16 for a text row and
 * 17 for a keyboard card. convert then checks both that wrapper type and the bean's own getType
 * plus its class, and draws a row only when they agree. One selected row is tracked by adapter
 * position in selectedPosition. When it changes, the old and new rows are redrawn through
 * notifyItemChanged. The like and step-on icons come from setters that must run before rows are
 * bound.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornelia.dlbaselib.adapter.BaseMultiItemAdapter;
import com.lornelia.dlbaselib.adapter.BaseViewHolder;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardConfigNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKeyboardMulitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择虚拟键盘适配器
 */
public class KeyboardAdapter extends BaseMultiItemAdapter<VKeyboardMulitBean,BaseViewHolder> {
    /**
     * Adapter position of the selected row, or -1 for none. convert compares each bound row's
     * layout position to it, and only type-2 text rows and type-3 keyboard cards can show as
     * selected.
     */
    private int selectedPosition = -1;
    /**
     * Icons for the like and step-on counters on keyboard cards. Each pair holds a filled and an
     * empty variant, chosen by whether the count is above zero. They stay null until their setters
     * run, and convert passes whatever they hold.
     */
    private Drawable likeDrawable;
    private Drawable likeEmptyDrawable;
    private Drawable stepOnDrawable;
    private Drawable stepOnEmptyDrawable;
    private List<VKeyboardMulitBean> allData = new ArrayList<>();//记录数组
    /**
     * Reusable buffer for appendData. It is created on the first non-empty call and cleared at the
     * start of each later one.
     */
    private List<VKeyboardMulitBean> tempList;//保存从列表中取的多布局数据，

    /**
     * Registers the two row layouts: item type 16 inflates the text row and 17 the keyboard card.
     */
    public KeyboardAdapter() {
        super(null);
        addItemType(16, R.layout.dl_vkeyboard_text_item);
        addItemType(17, R.layout.dl_select_virtualkeyboard_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, VKeyboardMulitBean item) {
        // A wrapper with no inner data binds nothing, so the row keeps the views from its previous
        // bind.
        if (item.getData() == null) {
            return;
        }
        int itemType = item.getItemType();//外层的布局类型
        // Both types must agree. A type-16 row draws only data of type 1, 2 or 4, and a type-17
        // row only data of type 3, each also checked with instanceof. Any other mix falls through
        // without touching the views.
        int curviewType = item.getData().getType(); //IVKeyboardListBean数据里的布局类型
        // Layout position is what gets compared with selectedPosition, so the highlight follows
        // the row's current place in the list.
        int position = helper.getLayoutPosition();
        switch (itemType) {
            case 16://文字项：分类、单个配置或特殊项
                TextView keyboardTip = helper.getView(R.id.tv_keyboard_tip);
                // Category row: never selected, no icon, and the tip shows the category's key
                // count filled into the dl_keyboard_num format string.
                if (curviewType == 1 && item.getData() instanceof ClassifyData) { //IVKeyboardListBean数据里的布局
                    helper.itemView.setSelected(false);
                    keyboardTip.setTextColor(keyboardTip.getResources().getColor(R.color.dl_select_keyboard_textcolor));
                    helper.setText(R.id.tv_keyboard_name, ((ClassifyData) item.getData()).getCate_name());//配置分类名
                    keyboardTip.setVisibility(View.VISIBLE);
                    keyboardTip.setText(String.format(keyboardTip.getContext().getString(R.string.dl_keyboard_num), ((ClassifyData) item.getData()).getKey_num()));//X套
                    helper.setVisible(R.id.img_keyboard_icon, false);
                } else if (curviewType == 2 && item.getData() instanceof KeyboardConfigNew) {
                    helper.itemView.setSelected((position == selectedPosition));
                    helper.setText(R.id.tv_keyboard_name, ((KeyboardConfigNew) item.getData()).getKey_name());//配置名称
                    keyboardTip.setTextColor(keyboardTip.getContext().getResources().getColor(R.color.dl_red));//单个配置
                    keyboardTip.setVisibility(View.GONE);
                    helper.setVisible(R.id.img_keyboard_icon, true);
                } else if (curviewType == 4 && item.getData() instanceof VKSpecialData) {//特殊项
                    helper.itemView.setSelected(false);//默认取消选择
                    VKSpecialData vkSpecialData = (VKSpecialData) item.getData();
                    helper.setText(R.id.tv_keyboard_name, ((VKSpecialData) item.getData()).getContent());//特殊文字说明
                    keyboardTip.setVisibility(View.VISIBLE);
                    keyboardTip.setTextColor(keyboardTip.getResources().getColor(R.color.dl_select_keyboard_textcolor));
                    helper.setVisible(R.id.img_keyboard_icon, false);
                    // specialType 1 shows tips as given. specialType 2 fills tips into the same
                    // count format as category rows, or clears the tip when tips is empty. Any
                    // other specialType leaves the tip text as it was.
                    if (1 == vkSpecialData.getSpecialType()) {
                        keyboardTip.setText(vkSpecialData.getTips());
                    } else if (2 == vkSpecialData.getSpecialType()) {
                        if (!TextUtils.isEmpty(vkSpecialData.getTips())){
                            keyboardTip.setText(String.format(keyboardTip.getContext().getString(R.string.dl_keyboard_num), ((VKSpecialData) item.getData()).getTips()));
                        }else {
                            keyboardTip.setText("");
                        }
                    }
                }
                break;
            case 17://外层布局为键盘，只支持单个键盘配置的布局
                if (curviewType == 3 && item.getData() instanceof KeyboardConfigNew) {//内层布局为单个键盘,布局只支持单个键盘的布局
                    helper.itemView.setSelected((position == selectedPosition));
                    KeyboardConfigNew data = (KeyboardConfigNew) item.getData();
                    helper.setText(R.id.dl_select_keyboard_item_text, data.getKey_name());
                    // The filled icon is used only for a positive count, so 0 or a negative count
                    // shows the empty icon.
                    if (data.getZan_num() > 0) {
                        helper.setImageDrawable(R.id.dl_select_keyboard_item_like, likeDrawable);
                    } else {
                        helper.setImageDrawable(R.id.dl_select_keyboard_item_like, likeEmptyDrawable);
                    }
                    // Counts are capped for display and negatives shown as 0: 123456 becomes
                    // "99999+", 99999 stays "99999", and -3 becomes "0".
                    if (data.getZan_num() > 99999) {
                        helper.setText(R.id.dl_select_keyboard_item_zan_num, "99999+");
                    } else {
                        helper.setText(R.id.dl_select_keyboard_item_zan_num, String.valueOf(data.getZan_num() < 0 ? 0 : data.getZan_num()));
                    }
                    // The step-on icon and count follow the same rules as the like counter.
                    if (data.getCai_num() > 0) {
                        helper.setImageDrawable(R.id.dl_select_keyboard_item_stepon, stepOnDrawable);
                    } else {
                        helper.setImageDrawable(R.id.dl_select_keyboard_item_stepon, stepOnEmptyDrawable);
                    }
                    if (data.getCai_num() > 99999) {
                        helper.setText(R.id.dl_select_keyboard_item_stepon_num, "99999+");
                    } else {
                        helper.setText(R.id.dl_select_keyboard_item_stepon_num, String.valueOf(data.getCai_num() < 0 ? 0 : data.getCai_num()));
                    }
                }
                break;
        }
    }

    /**
     * Unwraps the current rows back into their inner beans in list order. Returns null, not an
     * empty list, when the adapter has no rows, and an entry is null where a wrapper holds no
     * data.
     */
    public List<IVKeyboardListBean> getKeyboardList() {
        List<VKeyboardMulitBean> data = getData();
        if (data == null || data.size() == 0) {
            return null;
        }
        List<IVKeyboardListBean> list = new ArrayList<>();
        for (VKeyboardMulitBean bean : data) {
            list.add(bean.getData());
        }
        return list;
    }

    public void setStepOnEmptyDrawable(Drawable stepOnEmptyDrawable) {
        this.stepOnEmptyDrawable = stepOnEmptyDrawable;
    }

    public void setLikeEmptyDrawable(Drawable likeEmptyDrawable) {
        this.likeEmptyDrawable = likeEmptyDrawable;
    }

    /**
     * 数据自带type，按type包装为VKeyboardMulitBean并放到allData：type为2/1/4的用文字布局，type为3的用键盘布局
     */
    public void setData(List<? extends IVKeyboardListBean> list) {
        // allData is cleared first, so a null list leaves the adapter empty rather than keeping
        // the old rows.
        allData.clear();
        if (list != null) {
            List<VKeyboardMulitBean> tempDataList = new ArrayList<>();
            for (IVKeyboardListBean listData : list) {
                // Types 1, 2 and 4 become text rows and 3 a keyboard card. Any other type is
                // dropped, so input types [1, 3, 5] yield two rows.
                if (2 == listData.getType() || 1 == listData.getType() || 4 == listData.getType()) {
                    tempDataList.add(new VKeyboardMulitBean(16, listData));
                } else if (3 == listData.getType()) {//单个键盘布局
                    tempDataList.add(new VKeyboardMulitBean(17, listData));
                }
            }
            allData.addAll(tempDataList);
        }
        setNewData(allData);
    }


    /**
     * 按传入的type构造VKeyboardMulitBean数据；type为18时，KeyboardConfigNew按keyboard_type分为键盘布局(0/3)和文字布局(1/2)
     *
     * @param type 列表项类型
     * @param list IVKeyboardListBean的实际类型
     */
    public void setData(int type, List<? extends IVKeyboardListBean> list) {
        // Cleared before filling, so a null list also empties the adapter.
        allData.clear();
        if (list != null) {
            for (IVKeyboardListBean items : list) {
                // setType rewrites the bean's own type so that convert's inner check matches the
                // chosen layout: 3 for the card and 2 for the text row. Without it, the row would
                // bind nothing.
                if (type == 18 && items instanceof KeyboardConfigNew) {
                    if (((KeyboardConfigNew) items).getKeyboard_type() == 0 || 3 == ((KeyboardConfigNew) items).getKeyboard_type()) {
                        ((KeyboardConfigNew) items).setType(3);
                        allData.add(new VKeyboardMulitBean(17, items));
                        continue;
                    }
                    if (1 == ((KeyboardConfigNew) items).getKeyboard_type() || 2 == ((KeyboardConfigNew) items).getKeyboard_type()) {
                        ((KeyboardConfigNew) items).setType(2);
                        allData.add(new VKeyboardMulitBean(16, items));
                        continue;
                    }
                }
                // Every other case, including a type-18 config whose keyboard_type is none of 0,
                // 1, 2 or 3, is wrapped with the passed type unchanged.
                allData.add(new VKeyboardMulitBean(type, items));
            }
        }
        setNewData(allData);
    }

    public void setSelectedPosition(int selectedPosition) {
        // Passing the current position is a no-op, so repeated calls cause no extra rebinds.
        if (selectedPosition == this.selectedPosition)
            return;
        // The old row is notified too, so it redraws without its highlight. -1 means there is no
        // old row to refresh.
        if (this.selectedPosition != -1) {
            notifyItemChanged(this.selectedPosition);
        }
        this.selectedPosition = selectedPosition;
        if (this.selectedPosition != -1) {
            notifyItemChanged(this.selectedPosition);
        }
    }

    public void setStepOnDrawable(Drawable stepOnDrawable) {
        this.stepOnDrawable = stepOnDrawable;
    }

    /**
     * 加载更多数据
     *
     * @param type 列表项类型
     * @param list 要追加的数据
     */
    public void appendData(int type, List<? extends IVKeyboardListBean> list) {
        // For type 18, KeyboardConfigNew items get their data type set as in setData. All items
        // pass through addData.
        if (list == null || list.size() == 0) {
            // Empty or null input returns before tempList or the adapter is touched.
            return;
        }

        if (tempList == null) {
            tempList = new ArrayList<>();
        } else {
            tempList.clear();
        }

        for (IVKeyboardListBean items : list) {
            if (type == 18 && items instanceof KeyboardConfigNew) {
                if (((KeyboardConfigNew) items).getKeyboard_type() == 0 || 3 == ((KeyboardConfigNew) items).getKeyboard_type()) {
                    ((KeyboardConfigNew) items).setType(3);
                    tempList.add(new VKeyboardMulitBean(17, items));
                    continue;
                }
                if (1 == ((KeyboardConfigNew) items).getKeyboard_type() || 2 == ((KeyboardConfigNew) items).getKeyboard_type()) {
                    ((KeyboardConfigNew) items).setType(2);
                    tempList.add(new VKeyboardMulitBean(16, items));
                    continue;
                }
            }
            tempList.add(new VKeyboardMulitBean(type, items));
        }

        // selectedPosition is left unchanged here, so an existing selection keeps its index.
        addData(tempList);
    }


    /**
     * Notifies the row before resetting the field. The rebind it requests reads selectedPosition
     * when it runs, and by then the value is -1, so the row draws unselected.
     */
    public void clearSelection() {
        if (selectedPosition == -1)
            return;
        notifyItemChanged(selectedPosition);
        selectedPosition = -1;
    }

    public void setLikeDrawable(Drawable likeDrawable) {
        this.likeDrawable = likeDrawable;
    }

    /**
     * Inserts one wrapped item at startPosition, using the given item type as is. There is no
     * type-18 remapping here, so the caller must pass 16 or 17 with data whose getType matches, or
     * convert draws nothing.
     */
    public void addItem(int type, IVKeyboardListBean data, int startPosition) {
        addData(startPosition, new VKeyboardMulitBean(type, data));
    }
}
