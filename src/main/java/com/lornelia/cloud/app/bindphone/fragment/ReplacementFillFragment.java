/*
 * A form for a phone replacement appeal: old and new phone, often played game, network type,
 * reason, email and, when the recharge section is shown, order pictures. The presenter decides
 * through setRechargeInfoVisible whether that section appears. submitApplication packs the form
 * into a string map for the presenter. With the section hidden, the submit button sends the form
 * directly with no pictures; with it shown, the button sends nothing and onPicturesUploaded
 * submits instead. showResultStep moves the host's switcher to index 2.
 */
package com.lornelia.cloud.app.bindphone.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.bindphone.presenter.ReplacementFillPresenter;
import com.lornelia.cloud.app.cancellationaccount.PayExampleActivity;
import com.lornelia.cloud.components.FragmentSwitcher;
import com.lornelia.cloud.core.base.RootFragment;
import com.lornelia.cloud.util.ClickThrottle;
import com.lornelia.cloud.util.CustomerServiceHelper;
import com.lornelia.cloud.util.ToastUtil2;
import com.lornelia.cloud.wiget.view.DlGeneralInputLayout;
import com.lornelia.dlbaselib.util.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import contract.ReplacementFillContract;

public class ReplacementFillFragment extends RootFragment<ReplacementFillPresenter> implements ReplacementFillContract.ReplacementFillView {

    @BindView(R.id.tv_choose_wifi)
    TextView tvChooseWifi;
    @BindView(R.id.tv_choose_net)
    TextView tvChooseNet;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.tv_dd)
    TextView tvDd;
    @BindView(R.id.rv_picture)
    RecyclerView rvPicture;
    @BindView(R.id.rl_recharge_info)
    RelativeLayout rlRechargeInfo;
    @BindView(R.id.tv_submit_application)
    TextView tvSubmitApplication;
    @BindView(R.id.dl_old_phone_layout)
    DlGeneralInputLayout dlOldPhoneLayout;
    @BindView(R.id.dl_new_phone_layout)
    DlGeneralInputLayout dlNewPhoneLayout;
    @BindView(R.id.dl_input_game_layout)
    DlGeneralInputLayout dlInputGameLayout;
    @BindView(R.id.dl_email_layout)
    DlGeneralInputLayout dlEmailLayout;
    /**
     * "1" stands for the tv_choose_wifi option and "2" for tv_choose_net; the first is
     * preselected.
     */
    private String networkType = "1";
    /**
     * Sent as the id parameter and stays empty unless setOrderId is called; for example,
     * setOrderId(42) stores "42".
     */
    private String orderId = "";
    /**
     * Mirrors the recharge section's visibility and decides whether the submit button sends the
     * form itself.
     */
    private boolean rechargeInfoVisible;
    private FragmentSwitcher callback;


    public void setCallback(FragmentSwitcher callback) {
        this.callback = callback;
    }

    public void setOrderId(int orderId) {
        this.orderId = String.valueOf(orderId);
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_replacement_fill_in;
    }

    @Override
    public void showResultStep() {
        callback.switchFragment(2);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initViewAndData() {
        showPromptDialog("");
        mPresenter.loadRechargeInfo();
    }

    @OnClick({R.id.tv_example, R.id.tv_choose_wifi, R.id.tv_choose_net, R.id.tv_submit_application, R.id.tv_kf})
    public void onViewClicked(View view) {
        Drawable emptyDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_empty);
        // setCompoundDrawables draws with the bounds it is given, so each icon is set to a 16 dp
        // square here.
        emptyDrawable.setBounds(0, 0, ScreenUtil.dp2px(mContext, 16), ScreenUtil.dp2px(mContext, 16));
        // icon
        Drawable confirmDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_confirm);
        confirmDrawable.setBounds(0, 0, ScreenUtil.dp2px(mContext, 16), ScreenUtil.dp2px(mContext, 16));
        switch (view.getId()) {
            case R.id.tv_example:
                Intent intent = new Intent(getActivity(), PayExampleActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_choose_wifi:
                networkType = "1";
                tvChooseWifi.setCompoundDrawables(confirmDrawable, null, null, null);
                tvChooseNet.setCompoundDrawables(emptyDrawable, null, null, null);
                break;
            case R.id.tv_choose_net:
                networkType = "2";
                tvChooseNet.setCompoundDrawables(confirmDrawable, null, null, null);
                tvChooseWifi.setCompoundDrawables(emptyDrawable, null, null, null);
                break;
            case R.id.tv_submit_application:
                // Checks run in order: the two phone fields, the fast-click throttle, the reason,
                // then the email. The first one to fail stops the submit.
                if (!dlOldPhoneLayout.checkInput(0) || !dlNewPhoneLayout.checkInput(1)) {
                    return;
                }
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                // The reason and the email count as empty after trimming, so input of only spaces
                // is rejected.
                if ("".equals(etReason.getText().toString().trim())) {
                    ToastUtil2.showLongText("请填申请原因！");
                    return;
                }
                if ("".equals(dlEmailLayout.getInputStr().trim())) {
                    ToastUtil2.showLongText("请填写邮箱！");
                    return;
                }
                // With the recharge section shown, this click submits nothing.
                if (!rechargeInfoVisible) {
                    submitApplication("");
                }
                break;
            case R.id.tv_kf:
                CustomerServiceHelper.openCustomerService(getActivity());
                break;
            default:
        }
    }

    @Override
    public void setRechargeInfoVisible(boolean visible) {
        rechargeInfoVisible = visible;
        // The flag and the layout visibility are set together, so the submit path always matches
        // what is on screen.
        rlRechargeInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPicturesUploaded(List<String> picUrlList) {
        // An empty list submits nothing. Example: ["a", "b"] builds "a,b," and the substring drops
        // the last comma, giving "a,b".
        if (picUrlList.size() > 0) {
            String picUrls = "";
            for (int i = 0; i < picUrlList.size(); i++) {
                picUrls = picUrls + picUrlList.get(i) + ",";
            }
            submitApplication(picUrls.substring(0, picUrls.length() - 1));
        }
    }

    private void submitApplication(String picUrls) {
        Map<String, String> params = new HashMap<>(7);
        // Keys are the request field names: the old phone goes under mobile and the new phone
        // under replacement.
        params.put("id", orderId);
        params.put("mobile", dlOldPhoneLayout.getInputStr());
        params.put("replacement", dlNewPhoneLayout.getInputStr());
        params.put("often_game", dlInputGameLayout.getInputStr());
        params.put("network", networkType);
        // Empty when sent from the submit button; otherwise the comma-joined URLs from
        // onPicturesUploaded.
        params.put("order_img", picUrls);
        params.put("desc", etReason.getText().toString());
        params.put("notify_email", dlEmailLayout.getInputStr());
        mPresenter.submitReplacement(params);
    }
}
