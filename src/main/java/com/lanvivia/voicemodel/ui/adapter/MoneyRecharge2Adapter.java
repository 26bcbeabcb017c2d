/*
 * Shows recharge packages with a crystal amount, a price in yuan, an optional activity badge and a
 * background chosen by the checked state. Packages that are not available fade their badge and
 * both amounts to 0.2 alpha.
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

public class MoneyRecharge2Adapter extends BaseAdapter<MoneyRechargeModel> {
  private ImageView typeIcon;
  private TextView crystalNumView;
  private TextView rmbNumView;
  private RelativeLayout angleLayout;

  public MoneyRecharge2Adapter() {
    super(R.layout.item_money_recharge2);
  }

  @Override
  protected void convert(BaseViewHolder helper, MoneyRechargeModel item) {
    super.convert(helper, item);
    typeIcon = helper.getView(R.id.iv_recharge_type);
    crystalNumView = helper.getView(R.id.crystal_num);
    rmbNumView = helper.getView(R.id.rmb_num);
    angleLayout = helper.getView(R.id.rl_angle);
    // A null or empty activity name hides the badge icon; any non-empty name shows it.
    if (TextUtils.isEmpty(item.getActivityName())) {
      typeIcon.setVisibility(View.GONE);
    } else {
      typeIcon.setVisibility(View.VISIBLE);
    }
    if (item.isAvailable()) {
      typeIcon.setAlpha(1f);
      rmbNumView.setAlpha(1f);
      crystalNumView.setAlpha(1f);
    } else {
      typeIcon.setAlpha(0.2f);
      rmbNumView.setAlpha(0.2f);
      crystalNumView.setAlpha(0.2f);
    }
    // Value and price go through %1$d, so both must be integral.
    crystalNumView.setText(String.format("%1$d水晶", item.getValue()));
    rmbNumView.setText(String.format("%1$d元", item.getPrice()));
    // The checked state alone picks the background; availability does not change it.
    angleLayout.setBackgroundResource(item.isCheck() ? R.drawable.solid_ff9914_r8_back :
        R.drawable.solid_ff9914_r8_20);
  }
}
