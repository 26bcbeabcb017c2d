/*
 * Provides a grid dropdown of filter chips, three per row, that passes the tapped chip to an
 * OnFilterItemSelectedListener and then closes. With pos 0 the grid shows allItems, an "all" entry
 * with id -1 followed by the bean's list or four built-in types. Any other pos shows filterItems,
 * which showByType refills with one chip for type 0 or three chips otherwise. selectedIndex
 * decides which chip convert draws highlighted. highlightItem and showAtPosition recolour views
 * that are already bound, and tapping the background view v_bg dismisses the popup.
 */
package com.lornelia.cloud.wiget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.ExpandMallTypeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ExpandMallFilterPopup extends BasePopup {

    private final Context context;
    private final OnFilterItemSelectedListener listener;
    /**
     * The same list object is handed to the adapter; showByType clears and refills it in place
     * rather than replacing it.
     */
    private List<ExpandMallTypeBean.ListBean> filterItems;
    private FilterTypeAdapter adapter;
    /**
     * Adapter position that convert draws in the highlight colours; showByType sets it.
     */
    private int selectedIndex;
    private List<ExpandMallTypeBean.ListBean> allItems;

    /**
     * Sets a transparent background and creates the empty filterItems list that showByType fills.
     */
    public ExpandMallFilterPopup(Context context, int pos, OnFilterItemSelectedListener listener) {
        super(context, R.layout.pop_expand_filter);
        this.context = context;
        this.listener = listener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        filterItems = new ArrayList<>(4);
        initView(pos);
    }

    public ExpandMallFilterPopup(Context context, int pos, OnFilterItemSelectedListener listener, ExpandMallTypeBean bean) {
        super(context, R.layout.pop_expand_filter);
        this.context = context;
        this.listener = listener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        allItems = new ArrayList<>();
        if (bean != null){
            allItems = bean.getList();
            // The "all" entry always sits at index 0, so a bean list of n types gives n+1 chips;
            // for example, 4 types give 5.
            allItems.add(0,new ExpandMallTypeBean.ListBean(-1,"全部"));
        }else {
            allItems.add(new ExpandMallTypeBean.ListBean(-1,"全部"));
            allItems.add(new ExpandMallTypeBean.ListBean(1,"模组"));
            allItems.add(new ExpandMallTypeBean.ListBean(2,"工具"));
            allItems.add(new ExpandMallTypeBean.ListBean(3,"DLC"));
            allItems.add(new ExpandMallTypeBean.ListBean(4,"存档"));
        }

        initView(pos);
    }

    /**
     * Loops over positions 0 to count-1. getViewByPosition returns null for rows not currently
     * bound, so those are skipped and only bound chips change colour.
     */
    private void highlightItem(int highlightPosition, int count) {
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) adapter.getViewByPosition(i, R.id.tv_expand_filter);
            if (textView == null) continue;
            textView.setTextColor(ContextCompat.getColor(context, i == highlightPosition ? R.color.white : R.color.cl_33));
            textView.setBackground(ContextCompat.getDrawable(context, i == highlightPosition ? R.drawable.shape_expand_3781ff_r8 : R.drawable.shape_expand_f4f6f8_r8));
        }
    }

    public interface OnFilterItemSelectedListener {
        void onItemSelected(ExpandMallTypeBean.ListBean item, int position);
    }

    private void initView(int pos) {
        RecyclerView rv = findViewById(R.id.rv_expand_filter);
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new FilterTypeAdapter();
        adapter.bindToRecyclerView(rv);
        // pos selects the data set once: 0 binds allItems, and any other value binds filterItems.
        adapter.setNewData(pos == 0 ? allItems : filterItems);
        adapter.setOnItemClickListener((clickedAdapter, view, position) -> {
            onItemClicked(pos, clickedAdapter, view, position);
        });

        findViewById(R.id.v_bg).setOnClickListener(v -> dismiss());
    }

    /**
     * The listener receives the adapter position, not an item id; the chips are recoloured before
     * the popup closes.
     */
    private void onItemClicked(int pos, BaseQuickAdapter clickedAdapter, View view, int position) {
        ExpandMallTypeBean.ListBean item = (ExpandMallTypeBean.ListBean) clickedAdapter.getItem(position);
        listener.onItemSelected(item, position);
        highlightItem(position, pos == 0 ? allItems.size() : filterItems.size());
        dismiss();
    }

    /**
     * The popup is shown first, and then the chip at index is recoloured; if that row is not bound
     * yet, the method returns and convert's selectedIndex check applies when the row binds.
     */
    public void showAtPosition(TextView preViewHolder, int index) {
        showAsDropDown(preViewHolder);
        TextView textView = (TextView) adapter.getViewByPosition(index, R.id.tv_expand_filter);
        if (textView == null) return;
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        textView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_expand_3781ff_r8));

    }

    class FilterTypeAdapter extends BaseQuickAdapter<ExpandMallTypeBean.ListBean, BaseViewHolder> {

        public FilterTypeAdapter() {
            super(R.layout.item_expand_filter);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExpandMallTypeBean.ListBean item) {
            TextView tvType = helper.itemView.findViewById(R.id.tv_expand_filter);
            tvType.setText(item.getType_name());
            // Rows are highlighted by position, so the highlight follows the index and not the
            // item.
            if (helper.getAdapterPosition() == selectedIndex) {
                tvType.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_expand_3781ff_r8));
            } else {
                tvType.setTextColor(ContextCompat.getColor(mContext, R.color.cl_33));
                tvType.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_expand_f4f6f8_r8));
            }
        }
    }

    public void showByType(TextView preViewHolder, int pos, int type) {
        selectedIndex = pos;
        filterItems.clear();
        // Type 0 gives a single chip with id 1. Any other type gives three chips with ids 2, 1 and
        // 3, in that order.
        if (type == 0) {
            filterItems.add(new ExpandMallTypeBean.ListBean(1, "热度"));
            // With a single chip, a pos above 0 is pulled back to 0. For example, pos 2 highlights
            // index 0.
            if (pos > 0) {
                selectedIndex = 0;
            }
        } else {
            filterItems.add(new ExpandMallTypeBean.ListBean(2, "时间"));
            filterItems.add(new ExpandMallTypeBean.ListBean(1, "名称"));
            filterItems.add(new ExpandMallTypeBean.ListBean(3, "类型"));
        }
        // Rebinding after selectedIndex is set lets convert draw the new highlight.
        adapter.setNewData(filterItems);
        new StringBuilder().append("showPopByType: ").append(selectedIndex).append("realPosition==").append(pos);
        showAtPosition(preViewHolder, selectedIndex);
    }
}
