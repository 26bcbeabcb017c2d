/*
 * Renders a mixed RecyclerView list of keyboard entries with two row layouts, registered as item
 * types 16 and 17. Each entry is an IVKeyboardListBean wrapped in a VKeyboardMulitBean that
 * carries its item type. The setters choose that type from the bean's own type or, for type 18,
 * from a KeyboardInfo's keyboard type, and convert then branches on item type, bean type and class
 * together. setItems and setItemsWithType replace the list, setKeyboardItems and addItemAt add to
 * it, and setSelectedPosition or clearSelection move a single highlighted row by rebinding the
 * rows involved.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKeyboardMulitBean;

import java.util.ArrayList;
import java.util.List;

public class VKeyboardMulitAdapter extends BaseMultiItemQuickAdapter<VKeyboardMulitBean, BaseViewHolder> {
    /**
     * Drawables for the like and step-on states. Set them before type-17 rows bind, because an
     * unset drawable is passed as null and leaves that image empty.
     */
    private Drawable likeIcon;
    private Drawable likeEmptyIcon;
    private Drawable stepOnIcon;
    private Drawable stepOnEmptyIcon;
    private List<VKeyboardMulitBean> dataItems;
    /**
     * Layout position of the highlighted row, or -1 for none.
     */
    private int selectedPosition;
    /**
     * Reused by setItems and setItemsWithType, and cleared at the start of each call.
     */
    private final List<VKeyboardMulitBean> items = new ArrayList<>();
    public VKeyboardMulitAdapter() {
        // Starts with no data; rows come from the setters below.
        super(null);
        selectedPosition = -1;
        // A wrapper's item type picks one of these two layouts.
        addItemType(16, R.layout.dl_vkeyboard_text_item);
        addItemType(17, R.layout.dl_select_virtualkeyboard_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, VKeyboardMulitBean item) {
        // A wrapper with no bean binds nothing.
        if (item.getData() == null) {
            return;
        }

        int type = item.getItemType();
        int dataType = item.getData().getType();
        // Layout position, compared with selectedPosition to decide the highlight.
        int position = helper.getLayoutPosition();
        switch (type) {
            case 16:
                TextView textView = (TextView) helper.getView(R.id.tv_keyboard_tip);
                // Category rows show the name plus a formatted count in the tip line, are never
                // highlighted and show no icon.
                if (dataType == 1 && (item.getData() instanceof ClassifyData)) {
                    helper.itemView.setSelected(false);
                    helper.setText(R.id.tv_keyboard_name, ((ClassifyData) item.getData()).getCate_name());
                    textView.setVisibility(View.VISIBLE);
                    textView.setTextColor(textView.getResources().getColor(R.color.dl_select_keyboard_textcolor));
                    textView.setText(String.format(textView.getContext().getString(R.string.dl_keyboard_num), ((ClassifyData) item.getData()).getKey_num()));
                    helper.setVisible(R.id.img_keyboard_icon, false);
                } else if (dataType == 2 && (item.getData() instanceof KeyboardInfo)) {
                    // Only these KeyboardInfo rows and the type-17 rows follow selectedPosition;
                    // the other branches always bind as unselected.
                    helper.itemView.setSelected(position == selectedPosition);
                    helper.setText(R.id.tv_keyboard_name, ((KeyboardInfo) item.getData()).getKey_name());
                    textView.setTextColor(textView.getContext().getResources().getColor(R.color.dl_red));
                    textView.setVisibility(View.GONE);
                    helper.setVisible(R.id.img_keyboard_icon, true);
                }else if (dataType == 4 && (item.getData() instanceof VKSpecialData)) {
                    helper.itemView.setSelected(false);
                    VKSpecialData vkSpecialData = (VKSpecialData) item.getData();
                    helper.setText(R.id.tv_keyboard_name, vkSpecialData.getContent());
                    textView.setVisibility(View.VISIBLE);
                    textView.setTextColor(textView.getResources().getColor(R.color.dl_select_keyboard_textcolor));
                    helper.setVisible(R.id.img_keyboard_icon, false);
                    // Special type 1 shows the tips text as is; type 2 puts it into the count
                    // format, or blanks the line when it is empty; other special types leave the
                    // tip text unchanged.
                    if (1 == vkSpecialData.getSpecialType()){
                        textView.setText(vkSpecialData.getTips());
                    } else if (2 == vkSpecialData.getSpecialType()){
                        boolean aiteContent = !TextUtils.isEmpty(vkSpecialData.getTips());
                        if (aiteContent) {
                            textView.setText(String.format(textView.getContext().getString(R.string.dl_keyboard_num), ((VKSpecialData) item.getData()).getTips()));
                        }else {
                            textView.setText("");
                        }
                    }
                }

                break;
            case 17:
                if (dataType == 3 && (item.getData() instanceof KeyboardInfo)) {
                    helper.itemView.setSelected(position == selectedPosition);
                    KeyboardInfo info = (KeyboardInfo) item.getData();
                    helper.setText(R.id.dl_select_keyboard_item_text, info.getKey_name());
                    // The filled icon shows only for a positive count; zero or a negative count
                    // uses the empty one.
                    if (info.getZan_num() > 0) {
                        helper.setImageDrawable(R.id.dl_select_keyboard_item_like, likeIcon);
                    } else {
                        helper.setImageDrawable(R.id.dl_select_keyboard_item_like, likeEmptyIcon);
                    }
                    String zan_num_txt;
                    String zai_num_txt;
                    // Counts are capped for display: 150000 shows 99999+, -3 shows 0, and 42 shows
                    // 42.
                    if (info.getZan_num() > 99999){
                        zan_num_txt = "99999+";
                    }else {
                        zan_num_txt = String.valueOf(info.getZan_num() < 0 ? 0 : info.getZan_num());
                    }
                    helper.setText(R.id.dl_select_keyboard_item_zan_num, zan_num_txt);
                    if (info.getCai_num() > 0) {
                        helper.setImageDrawable(R.id.dl_select_keyboard_item_stepon, stepOnIcon);
                    } else {
                        helper.setImageDrawable(R.id.dl_select_keyboard_item_stepon, stepOnEmptyIcon);
                    }
                    if (info.getCai_num() > 99999){
                        zai_num_txt = "99999+";
                    }else {
                        zai_num_txt = String.valueOf(info.getCai_num() < 0 ? 0 : info.getCai_num());
                    }
                    helper.setText(R.id.dl_select_keyboard_item_stepon_num, zai_num_txt);
                }
                break;
        }
    }

    /**
     * 设置多类型数据到指定位置
     *
     * @param type
     * @param newData     具体数据
     * @param position
     */
    public void addItemAt(int type, IVKeyboardListBean newData, int position) {
        // Inserts one wrapped bean at position and shifts later rows down.
        addData(position, new VKeyboardMulitBean(type, newData));
    }

    /**
     * 设置单一keyboard类型数据
     *
     * @param type
     * @param newData     具体数据
     */
    public void setKeyboardItems(int type, @Nullable List<? extends IVKeyboardListBean> newData) {
        // Null or empty input returns without touching the list.
        if (newData == null || newData.size() == 0 ) {
            return;
        }
        if (null == dataItems){
            dataItems = new ArrayList<>();
        }else {
            dataItems.clear();
        }
        for (IVKeyboardListBean data : newData) {
            // Type 18 is resolved per KeyboardInfo. Keyboard type 0 or 3 sets its bean type to 3
            // and uses layout 17; 1 or 2 sets it to 2 and uses layout 16, so convert later finds
            // the matching branch. The bean itself is changed. Anything else keeps the type passed
            // in.
            if (type == 18 && data instanceof KeyboardInfo) {
                if (((KeyboardInfo) data).getKeyboard_type() == 0 || 3 == ((KeyboardInfo) data).getKeyboard_type()) {
                    ((KeyboardInfo) data).setType(3);
                    dataItems.add(new VKeyboardMulitBean(17, data));
                    continue;
                }
                if (1 == ((KeyboardInfo) data).getKeyboard_type() || 2 == ((KeyboardInfo) data).getKeyboard_type()) {
                    ((KeyboardInfo) data).setType(2);
                    dataItems.add(new VKeyboardMulitBean(16, data));
                    continue;
                }
            }
            dataItems.add(new VKeyboardMulitBean(type, data));
        }
        if (dataItems.size() > 0){
            // Appends after the current rows instead of replacing them.
            addData(dataItems);
        }
    }

    /**
     * 清除选中状态
     */
    public void clearSelection() {
        // The rebind runs on a later layout pass, when selectedPosition is already -1, so the row
        // draws unselected.
        final int universalPos = selectedPosition;
        if (universalPos == -1) {
            return;
        }
        notifyItemChanged(universalPos);
        selectedPosition = -1;
    }

    /**
     * 获取data数据
     */
    public List<IVKeyboardListBean> getBeans() {
        List<VKeyboardMulitBean> data = getData();
        if (data == null || data.size() == 0){
            // Returns null, not an empty list, when there is no data.
            return null;
        }
        List<IVKeyboardListBean> tempBeans = new ArrayList<>();
        for (VKeyboardMulitBean keyBean : data){
            tempBeans.add(keyBean.getData());
        }
        return tempBeans;
    }

    public void setLikeIcon(Drawable likeIcon) {
        this.likeIcon = likeIcon;
    }

    public void setItems(@Nullable List<? extends IVKeyboardListBean> newData) {
        items.clear();
        if(newData != null) {
            List<VKeyboardMulitBean> providers = new ArrayList<>();
            for(IVKeyboardListBean data : newData) {
                // Maps by the bean's own type: 1, 2 and 4 use layout 16, 3 uses 17, and any other
                // type is dropped.
                if(2 == data.getType() || 1 == data.getType() || (4 == data.getType())) {
                    providers.add(new VKeyboardMulitBean(16, data));
                } else if(3 == data.getType()) {
                    providers.add(new VKeyboardMulitBean(17, data));
                }

            }
            items.addAll(providers);
        }
        // Null input still reaches this call and empties the adapter.
        setNewData(items);
    }

    /**
     * Uses the same mapping as setKeyboardItems, but replaces the data, and clears it on null
     * input instead of ignoring it.
     */
    public void setItemsWithType(int type, @Nullable List<? extends IVKeyboardListBean> newData) {
        items.clear();
        if(newData != null) {
            for(IVKeyboardListBean data : newData) {
                if(type == 18 && data instanceof KeyboardInfo) {
                    if(((KeyboardInfo) data).getKeyboard_type() == 0 || 3 == ((KeyboardInfo) data).getKeyboard_type()) {
                        ((KeyboardInfo) data).setType(3);
                        items.add(new VKeyboardMulitBean(17, data));
                        continue;
                    }
                    if(1 == ((KeyboardInfo) data).getKeyboard_type() || 2 == ((KeyboardInfo) data).getKeyboard_type()) {
                        ((KeyboardInfo) data).setType(2);
                        items.add(new VKeyboardMulitBean(16, data));
                        continue;
                    }
                }
                items.add(new VKeyboardMulitBean(type, data));
            }
        }
        setNewData(items);
    }


    /**
     * 设置选中的position
     * @param position
     */
    public void setSelectedPosition(int position) {
        // Rebinds both the old and the new row: moving from 2 to 5 redraws row 2 unselected and
        // row 5 selected; -1 only clears.
        if (position == selectedPosition) {
            return;
        }
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = position;
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
    }

    public void setStepOnIcon(Drawable stepOnIcon) {
        this.stepOnIcon = stepOnIcon;
    }

    public void setStepOnEmptyIcon(Drawable stepOnEmptyIcon) {
        this.stepOnEmptyIcon = stepOnEmptyIcon;
    }

    public void setLikeEmptyIcon(Drawable likeEmptyIcon) {
        this.likeEmptyIcon = likeEmptyIcon;
    }
}
