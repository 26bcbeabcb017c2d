/*
 * Shows a game's start-up expansions in a drop-down list and reports each choice to one listener.
 * A row switch reports open or close from the row's current status without changing the row. The
 * two all buttons report and then close the popup, and a close reports TYPE_DISMISS.
 * getListAdapter exposes the adapter, whose refresh redraws rows from their data.
 */
package com.lornelia.cloud.wiget.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.ExpandStartListBean;

/**
 * The detail page's list of the expansions a game starts with, each with an on/off switch, and
 * "open all" / "close all". Every choice goes to the listener as (type, goods id):
 * 0 the popup closed, 1 open one, 2 close one, 3 open all, 4 close all.
 */
public class ServiceExpandPopupWindow extends BasePopup {

    public static final int TYPE_DISMISS = 0;
    public static final int TYPE_OPEN = 1;
    public static final int TYPE_CLOSE = 2;
    public static final int TYPE_OPEN_ALL = 3;
    public static final int TYPE_CLOSE_ALL = 4;

    public interface OnExpandListener {
        void onExpand(int type, int goodsId);
    }

    private final OnExpandListener listener;
    private final ExpandListAdapter listAdapter = new ExpandListAdapter();

    public ServiceExpandPopupWindow(Context context, OnExpandListener listener) {
        super(context, R.layout.pop_service_expand);
        this.listener = listener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        RecyclerView recyclerView = findViewById(R.id.rv_expand);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        listAdapter.bindToRecyclerView(recyclerView);
        // Only child views registered in convert, which is the switch, send clicks here.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ExpandStartListBean.ListBean item = listAdapter.getItem(position);
            if (item != null) {
                // A goods_status of 0 means off, so the tap asks to open. Any other value, such as
                // 1, asks to close.
                listener.onExpand(item.getGoods_status() == 0 ? TYPE_OPEN : TYPE_CLOSE, item.getGoods_id());
            }
        });
        findViewById(R.id.tv_open_all).setOnClickListener(v -> {
            // The all buttons concern no single goods, so 0 is sent as the id.
            listener.onExpand(TYPE_OPEN_ALL, 0);
            // The choice is reported before dismiss, so the listener gets it ahead of any
            // TYPE_DISMISS.
            dismiss();
        });
        findViewById(R.id.tv_close_all).setOnClickListener(v -> {
            listener.onExpand(TYPE_CLOSE_ALL, 0);
            dismiss();
        });
        setOnDismissListener(() -> listener.onExpand(TYPE_DISMISS, 0));
    }

    public void show(View anchor, ExpandStartListBean data) {
        // The rows are replaced with the given list on each show, and the popup is placed below
        // anchor.
        listAdapter.setNewData(data.getList());
        showAsDropDown(anchor);
    }

    public ExpandListAdapter getListAdapter() {
        return listAdapter;
    }

    public static class ExpandListAdapter extends BaseQuickAdapter<ExpandStartListBean.ListBean, BaseViewHolder> {

        public ExpandListAdapter() {
            super(R.layout.item_service_expand);
        }

        @Override
        protected void convert(BaseViewHolder holder, ExpandStartListBean.ListBean item) {
            holder.setText(R.id.tv_goods_name, item.getGoods_name());
            holder.getView(R.id.iv_switch).setSelected(item.getGoods_status() != 0);
            holder.addOnClickListener(R.id.iv_switch);
        }

        /**
         * Redraws the rows from the data they hold.
         */
        public void refresh() {
            // Redraws every row from its current data. This is needed after a status is changed
            // from outside, since nothing else tells the adapter.
            notifyDataSetChanged();
        }
    }
}
