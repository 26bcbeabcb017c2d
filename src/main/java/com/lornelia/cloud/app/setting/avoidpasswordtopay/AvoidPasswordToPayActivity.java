/*
 * Screen that toggles password-free Alipay payment with a single checkbox, tapped through the
 * v_click view. Each onResume asks the presenter for the current signing state, which sets the
 * checkbox through showSignStatus. A tap starts signing when unchecked or, after a confirmation
 * dialog, termination when checked. onSigningStarted marks a signing round so the next status
 * report shows a result toast once.
 */
package com.lornelia.cloud.app.setting.avoidpasswordtopay;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.StateUtil;
import com.lornelia.cloud.util.ToastUtil2;
import com.lornelia.cloud.util.UmengEvents;
import com.lornelia.dlbaselib.weight.HintDialog2;

/**
 * 支付宝免密支付
 */
public class AvoidPasswordToPayActivity extends BaseAcitivity<AvoidPasswordToPayPresenter> implements AvoidPasswordToPayContract.ViewContract {
    @BindView(R.id.cb_ali_pay)
    CheckBox cbAliPay;
    @BindView(R.id.v_click)
    View vClick;
    private final boolean isSigned = false;
    /**
     * Set by onSigningStarted and consumed by the next showSignStatus, so only the first status
     * after a signing attempt produces a toast.
     */
    private boolean isSignStateProcess;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avoid_password_to_pay;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onSigningStarted() {
        isSignStateProcess = true;
    }

    @Override
    public void showSignStatus(boolean isSign) {
        if (isSignStateProcess) {
            isSignStateProcess = false;
            ToastUtil2.showLongText(isSign ? "支付宝免密签约成功" : "已取消免密签约");
        }
        // The checkbox mirrors the reported state whether or not a toast was shown.
        cbAliPay.setChecked(isSign);
    }

    @Override
    public void onTerminationSucceeded() {
        ToastUtil2.showLongText("支付宝免密解约成功");
        cbAliPay.setChecked(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checking on every resume is how the result of signing in Alipay reaches this screen,
        // since the presenter's auth callback does nothing.
        mPresenter.checkAliPayAvoidPassword();
    }

    @OnClick(R.id.v_click)
    public void onViewClicked() {
        // Rapid repeat taps are dropped before any event is reported or request sent.
        if (StateUtil.isFastClick()) {
            return;
        }
        // The current checked state picks the action: unchecked starts signing, checked offers to
        // end it.
        if (!cbAliPay.isChecked()) {
            UmengEvents.reportCertificationState(true);
            mPresenter.fetchSignParams();
        } else {
            UmengEvents.reportCertificationState(false);
            HintDialog2.create(this)
                    .setLeftText("确认关闭")
                    .setRightText("暂不关闭")
                    .setTitleText("温馨提示")
                    .setContent("是否关闭支付宝免密支付服务?")
                    .setClickListener(new HintDialog2.ButtonClickListener() {
                        @Override
                        public void onClick2(int which) {
                            // Only button index 0 runs termination; any other choice sends no
                            // request.
                            if (which == 0) {
                                mPresenter.doAvoidPasswordTermination();
                            }
                        }
                    }).show();
        }
    }
}
