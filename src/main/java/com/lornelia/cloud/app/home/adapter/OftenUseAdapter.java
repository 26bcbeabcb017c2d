/*
 * Shows frequently used products as cards with an icon, a name split into name and level, and a
 * status badge picked from the product's lUse value and queue flag. updateQueueState edits the
 * backing list directly and redraws the whole list. A product that enters the queue is placed in
 * front of the first product whose lUse is 0.
 */
package com.lornelia.cloud.app.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.util.GlideUtils;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ViewUtils2;
import com.lornelia.dlbaselib.adapter.BaseRecyclerAdapter;
import com.lornelia.dlbaselib.adapter.BaseViewHolder;

public class OftenUseAdapter extends BaseRecyclerAdapter<Products, BaseViewHolder> {
    public OftenUseAdapter() {
        super(R.layout.item_hometab_oftenuse);
    }

    @Override
    protected void convert(BaseViewHolder helper, Products item) {
        TextView status = helper.getView(R.id.item_oftenuse_status);
        TextView level = helper.getView(R.id.item_oftenuse_level);
        ImageView icon = helper.getView(R.id.item_oftenuse_icon);
        GlideUtils.loadContextImage(icon.getContext(), icon, item.getPic_service_main());

        // The name splits on "·" first and on "-" only if no middle dot is present, e.g.
        // "Alpha·Pro" gives name "Alpha" and level "Pro"; a name with no separator is shown whole
        // and the level view is not set.
        String[] nameSplice = null;
        String name = item.getName();
        if (name != null) {
            if (name.contains("·")) {
                nameSplice = name.split("·");
            } else if (name.contains("-")) {
                nameSplice = name.split("-");
            }
        }
        if (nameSplice != null) {
            helper.setText(R.id.item_oftenuse_name, nameSplice[0].trim());
            if (nameSplice.length > 1) {
                level.setText(nameSplice[1].trim());
            }
        } else {
            helper.setText(R.id.item_oftenuse_name, name);
        }
        // With lUse 0 the badge shows only while the product is queued; any non-zero lUse makes it
        // visible, and values 1 to 4 set the pay, free, discount-pay and restart text and
        // background.
        if (item.getLUse() == 0) {
            // 排队状态
            ViewUtils2.setViewsHidden(!item.isInQueue(), status);
            if (item.isInQueue()) {
                status.setText(ResourceUtil.getStringRes(R.string.queueing));
                status.setBackgroundResource(R.drawable.shape_ofenused_item_status_queueing);
            }
        } else {
            status.setVisibility(View.VISIBLE);
            if (item.getLUse() == 1) {
                // 计费状态
                status.setText(status.getContext().getString(R.string.paying));
                status.setBackgroundResource(R.drawable.shape_ofenused_item_status_pay);
            } else if (item.getLUse() == 2) {
                // 免费状态
                status.setText(status.getContext().getString(R.string.freeing));
                status.setBackgroundResource(R.drawable.shape_ofenused_item_status_free);
            } else if (item.getLUse() == 3) {
                // 优惠计费状态
                status.setText(status.getContext().getString(R.string.discountPaying));
                status.setBackgroundResource(R.drawable.shape_ofenused_item_status_discountpay);
            } else if (item.getLUse() == 4) {
                // 重启状态
                status.setText(status.getContext().getString(R.string.rstarting));
                status.setBackgroundResource(R.drawable.shape_ofenused_item_status_restarting);
            }
        }
    }


    /**
     * Products are matched by product code. If the queue state is unchanged, nothing happens.
     * Leaving the queue updates the flag in place and refreshes the list. Entering the queue moves
     * the product in front of the first product with lUse 0. If no product has lUse 0, a listed
     * product is moved to the end and an unlisted one is not inserted.
     */
    public void updateQueueState(Products item) {
        boolean moved = false;
        // contains uses the list's equality check, while the loop below matches on product code.
        if (data.contains(item)) {
            for (Products products : data) {
                if (StringUtils.contentEquals(products.getProductcode(), item.getProductcode())) {
                    if (item.isInQueue() == products.isInQueue()) return;
                    products.setInQueue(item.isInQueue());
                    if (!item.isInQueue()) {
                        notifyDataSetChanged();
                        return;
                    }
                    // Removing inside the for-each works only because the loop breaks right after;
                    // continuing would make the iterator throw ConcurrentModificationException.
                    // The listed instance, now flagged as queued, replaces the argument, so that
                    // object is the one reinserted.
                    data.remove(products);
                    item = products;
                    moved = true;
                    break;
                }
            }
        }
        // Example: data [A with lUse 1, B with lUse 0] and C entering the queue gives [A, C, B],
        // whether C was moved or newly inserted.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getLUse() == 0) {
                // 插入到第一个 lUse 为 0 的产品之前
                data.add(i, item);
                notifyDataSetChanged();
                return;
            }
        }
        // Only a product taken out above is appended here, so it is not lost when no product has
        // lUse 0.
        if (moved) {
            data.add(item);
            notifyDataSetChanged();
        }

    }
}
