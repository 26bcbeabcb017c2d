/*
 * Renders payment options, showing a distinct background and a tick for the checked one and fading
 * any option whose available amount cannot cover its cost. The view fields are reassigned on each
 * bind, so they refer to whichever row was bound last. Type 0 displays balance and cost lines,
 * while types 1 and 2 only pick an icon.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.PayModel;

public class MoneyPayTypeAdapter extends BaseAdapter<PayModel> {
    private RelativeLayout payLayout;
    private ImageView iconView;
    private TextView nameView;
    private TextView doNumView;
    private TextView payNumView;
    private ImageView selectionView;

    public MoneyPayTypeAdapter() {
        super(R.layout.item_pay_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayModel item) {
        super.convert(helper, item);
        payLayout = helper.getView(R.id.rl_pay);
        iconView = helper.getView(R.id.iv_pay_icon);
        nameView = helper.getView(R.id.tv_pay_name);
        doNumView = helper.getView(R.id.tv_do_num);
        payNumView = helper.getView(R.id.tv_pay_num);
        selectionView = helper.getView(R.id.iv_selection);
        nameView.setText(item.getName());
        // Type 0 alone makes the balance and cost lines visible; all other types set them to GONE.
        if (item.getType() == 0) {
            doNumView.setVisibility(View.VISIBLE);
            payNumView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.mipmap.room_popup_img_yd);
        } else {
            doNumView.setVisibility(View.GONE);
            payNumView.setVisibility(View.GONE);
        }
        if (item.getType() == 1) {
            iconView.setImageResource(R.mipmap.room_popup_img_wepay);
        } else if (item.getType() == 2) {
            iconView.setImageResource(R.mipmap.room_popup_img_alipay);
        }
        // The %1$d patterns need integral values from getDoNum and getPayNum, otherwise
        // String.format throws.
        doNumView.setText(String.format("可用：%1$d云豆", item.getDoNum()));
        payNumView.setText(String.format("%1$d云豆", item.getPayNum()));
        payLayout.setBackgroundResource(item.isCheck() ? R.drawable.solid_ff9914_r8 : R.drawable.solid_ffe3e_r8_20);
        selectionView.setVisibility(item.isCheck() ? View.VISIBLE : View.GONE);
        // If styling throws, for instance because the layout has no background, the stack trace is
        // printed and the row keeps whatever was applied so far.
        try {
            // Example: 20 available and 60 due fades texts and icon to 0.4 and the background to
            // 51 of 255; 60 against 60 counts as affordable and stays fully opaque.
            if (item.getDoNum() < item.getPayNum()) {
                nameView.setAlpha(0.4f);
                iconView.setAlpha(0.4f);
                payNumView.setAlpha(0.4f);
                payLayout.getBackground().setAlpha(51);
            } else {
                nameView.setAlpha(1.0f);
                iconView.setAlpha(1.0f);
                // Even when affordable, the cost line is drawn at 0.8 alpha.
                payNumView.setAlpha(0.8f);
                payLayout.getBackground().setAlpha(255);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
