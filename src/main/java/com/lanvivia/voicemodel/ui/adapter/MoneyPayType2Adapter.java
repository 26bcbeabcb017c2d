/*
 * Renders payment options, marking the checked one and dimming any whose available amount is lower
 * than its cost. The view fields are overwritten on every bind, so they point at the row bound
 * last. Type 0 shows the balance and cost lines; types 1 and 2 only choose an icon.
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

public class MoneyPayType2Adapter extends BaseAdapter<PayModel> {
    private RelativeLayout payLayout;
    private ImageView iconView;
    private TextView nameView;
    private TextView doNumView;
    private TextView payNumView;
    private ImageView selectionView;

    public MoneyPayType2Adapter() {
        super(R.layout.item_pay_type2);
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
        // Only type 0 shows the two amount lines and its icon; every other type hides both lines.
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
        // Both amounts go through %1$d, so getDoNum and getPayNum must return integral values or
        // String.format throws.
        doNumView.setText(String.format("可用：%1$d云豆", item.getDoNum()));
        payNumView.setText(String.format("%1$d云豆", item.getPayNum()));
        payLayout.setBackgroundResource(item.isCheck() ? R.drawable.solid_ff9914_r8 : R.drawable.solid_f4f6f8_r8_angle);
        selectionView.setVisibility(item.isCheck() ? View.VISIBLE : View.GONE);
        // Any exception while styling, such as a layout with no background drawable, is printed
        // and leaves the row partly styled.
        try {
            // Dim when the balance is below the cost: e.g. 30 available against 50 due gives 0.4
            // alpha on name, icon and cost and a background alpha of 51 of 255 (20%); 50 against
            // 50 stays opaque.
            if (item.getDoNum() < item.getPayNum()) {
                nameView.setAlpha(0.4f);
                iconView.setAlpha(0.4f);
                payNumView.setAlpha(0.4f);
                payLayout.getBackground().setAlpha(51);
            } else {
                nameView.setAlpha(1.0f);
                iconView.setAlpha(1.0f);
                // The cost line stays slightly faded at 0.8 even when the option is affordable.
                payNumView.setAlpha(0.8f);
                payLayout.getBackground().setAlpha(255);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
