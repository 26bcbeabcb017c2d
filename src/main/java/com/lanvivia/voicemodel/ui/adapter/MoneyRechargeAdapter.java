/*
 * Shows recharge packages with a crystal amount, a price and an optional activity badge. The
 * background comes from the checked state, availability can then override it, and a last line ties
 * the price's alpha to the checked state, so the order of these steps decides what is shown.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.MoneyRechargeModel;

public class MoneyRechargeAdapter extends BaseAdapter<MoneyRechargeModel> {
  private ImageView typeIcon;
  private TextView crystalNumView;
  private TextView rmbNumView;
  private RelativeLayout angleLayout;

  public MoneyRechargeAdapter() {
    super(R.layout.item_money_recharge);
  }

  @Override
  protected void convert(BaseViewHolder helper, MoneyRechargeModel item) {
    super.convert(helper, item);
    typeIcon = helper.getView(R.id.iv_recharge_type);
    crystalNumView = helper.getView(R.id.crystal_num);
    rmbNumView = helper.getView(R.id.rmb_num);
    angleLayout = helper.getView(R.id.rl_angle);
    // A null or empty activity name hides the badge; any other name shows it.
    if (TextUtils.isEmpty(item.getActivityName())) {
      typeIcon.setVisibility(View.GONE);
    } else {
      typeIcon.setVisibility(View.VISIBLE);
    }
    angleLayout.setBackgroundResource(item.isCheck() ? R.drawable.solid_ff9914_r8 :
        R.drawable.solid_ff9914_r8_20);
    // An unavailable package always uses the solid drawable, whatever its checked state, with its
    // alpha lowered to 25 of 255 (about 10%).
    if (!item.isAvailable()) {
      angleLayout.setBackgroundResource(R.drawable.solid_ff9914_r8);
      typeIcon.setAlpha(0.4f);
      rmbNumView.setAlpha(0.4f);
      crystalNumView.setAlpha(0.4f);
      angleLayout.getBackground().setAlpha(25);
    } else {
      typeIcon.setAlpha(1f);
      rmbNumView.setAlpha(1f);
      crystalNumView.setAlpha(1f);
      angleLayout.getBackground().setAlpha(255);
    }
    crystalNumView.setText(String.format("%1$d水晶", item.getValue()));
    rmbNumView.setText(String.format("%1$d元", item.getPrice()));
    // This overrides the price alpha set above: an unavailable unchecked package ends with its
    // price at 0.6 rather than 0.4, and any checked one at 1.
    rmbNumView.setAlpha(item.isCheck() ? 1f : 0.6f);
  }
}
