/*
 * Base screen for crystal recharge. initData sets up the title bar, requests the crystal balance
 * through initWindow and then calls presenter.initYundou. The presenter answers through
 * crystalResult, which stores and shows the balance. The protected order and payment fields are
 * not touched in this class.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.contract.CrystalContract;
import com.lanvivia.voicemodel.presenter.CrystalPresenter;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.OrderModel;

public abstract class BaseCryActivity extends BaseActivity<CrystalPresenter> implements CrystalContract.View {

    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    @BindView(R.id.tv_crystal_balance)
    TextView tv_crystal_balance;

    @BindView(R.id.rc_recharge)
    RecyclerView rc_recharge;
    @BindView(R.id.rc_pay)
    RecyclerView rc_pay;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_right_click)
    TextView tv_right_click;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    protected OrderModel order;
    protected int crystalBalance;

    protected int payType;
    protected boolean paying;
    protected int selectedAmount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crystal;
    }

    private void initTitleBar() {
        tv_title.setText("水晶充值");
        tv_right_click.setVisibility(View.GONE);
        iv_back.setOnClickListener(v -> finish());
    }

    /**
     * Overridable; an override that skips super also skips the balance request.
     */
    protected void initWindow() {
        presenter.getCrystal();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        initWindow();
        presenter.initYundou();
    }

    @Override
    public void crystalResult(CrystalModel model) {
        // The balance is kept in a field as well as shown, so later code can read the latest
        // value.
        crystalBalance = model.getCrystal();
        tv_crystal_balance.setText("" + crystalBalance);
    }
}
