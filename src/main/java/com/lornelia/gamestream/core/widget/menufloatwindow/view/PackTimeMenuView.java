/*
 * Shows a floating-menu panel that offers a paid time pack, asks the player to confirm it, then
 * submits the purchase and reports the result in the same panel. showPackTime stores the pack type
 * and app data and sets mode 1. Tapping the right view in mode 1 runs confirmPay. confirmPay
 * either does a partner consume confirmation first (when the SDK preference flag or
 * ConstantData.IS_ZSWK is set) or calls doDiscountPeriod directly. Both routes end in
 * serverSwitchListener, which closes the menu on success, opens a recharge dialog for two error
 * codes, or otherwise switches to error mode 3. showPackTime must run before any click, because
 * confirmPay and the listeners read appLocal and cid.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloud.core.common.ActivityLifeCycleManager;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnPartnerConsumeConfirmListener;
import com.lornelia.gamestream.core.api.listener.OnServerSwitchListener;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.CommonErrRes;
import com.lornelia.gamestream.core.io.connection.ServerSwitchRes;
import com.lornelia.gamestream.core.io.sessionapp.PartnerConsumeConfirmRes;
import com.lornelia.gamestream.core.ui.dialog.GuideBallDialog;
import com.lornelia.gamestream.core.utils.CommonTaskUtils;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuCallback;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;

public class PackTimeMenuView extends LinearLayout implements View.OnClickListener {

    private final Context context;

    // 需要显示的View
    private View rightView;
    private View wrongView;
    private TextView textView;

    private final FloatMenuCallback menuCallback;

    // 不同模式对应的业务处理不一样
    private int mode;

    //折扣时长
    private OnServerSwitchListener serverSwitchListener;

    /**
     * Pack type from showPackTime. Type 1 adds an end-of-interval toast when the wrong view is
     * tapped. Type 0 is rewritten to 2 on the partner route.
     */
    private int packType;

    private String cid;
    private GStreamApp appLocal;

    private OnPartnerConsumeConfirmListener partnerConsumeListener;

    /**
     * True only after error code 100039. The dialog is built once, and its confirm handler reads
     * this field when tapped, so it sees the latest value rather than the value at creation.
     */
    private boolean rechargeFlag;
    private GuideBallDialog rechargeDialog;//充值dialog

    public PackTimeMenuView(Context context, FloatMenuCallback menuCallback) {
        super(context);
        this.context = context;
        this.menuCallback = menuCallback;
        initView();
        initListeners();
    }

    // 确认购买时长
    private void confirmPay() {
        // Reuses the tip area as a loading state. Passing false hides both buttons, so they cannot
        // be tapped again while the request is pending.
        showTip(getContext().getResources().getString(R.string.dl_loading), false);

        if (SPControllerLocal.getInstance().getBooleanValue("key_is_sdk", false) || ConstantData.IS_ZSWK) {
            if (!TextUtils.isEmpty(appLocal.getProductCode())) {
                // The rewrite is stored in the field, so the later doDiscountPeriod call from
                // partnerConsumeListener also sends 2.
                if (packType == 0) {
                    packType = 2;
                }
                SiteApi.getInstance().partnerConsumeConfirm(appLocal.getAccount(), appLocal.getChannelCode(),
                        appLocal.getToken(), appLocal.getHandShake(), appLocal.getSignToken(), appLocal.getProductCode(), packType, partnerConsumeListener);
            } else {
                // Without a product code no request is made and the menu simply closes.
                menuCallback.onPackTimeFinish();
            }
        } else {
            // Non-partner route: the pack type is sent as a string, e.g. 3 becomes "3".
            SiteApi.getInstance().doDiscountPeriod(cid, packType + "",
                    appLocal.getPubPrams(), serverSwitchListener);
        }
    }

    /**
     * Mode 3 makes the right view start a recharge instead of paying again. Mode 1 (set by
     * showPackTime) makes it confirm the purchase; any other mode makes it do nothing.
     */
    private void showError(String msg) {
        mode = 3;
        showTip(msg, true);
    }

    private void showTip(String msg, boolean showErrorView) {
        textView.setText(msg);
        // Both buttons always share one visibility, so the panel is either a prompt with two
        // choices or a bare message.
        rightView.setVisibility(showErrorView ? VISIBLE : GONE);
        wrongView.setVisibility(showErrorView ? VISIBLE : GONE);
    }

    private void initListeners() {

        serverSwitchListener = new OnServerSwitchListener() {

            @Override
            public void onServerSwitch(boolean success, ResponseBean<ServerSwitchRes> responseBean, String message, CommonErrRes errRes) {
                // The code check runs only when success is true, so responseBean is dereferenced
                // only in that case.
                if (success && responseBean.getCode() == 200) {

                    String msg = CommonUtils.replaceSDKMsg(responseBean.getMsg());
                    ToastHelper.getInstance().showToast(getContext(), msg);

                    menuCallback.onPackTimeFinish();
                } else {
                    // The server's message, when present, replaces the listener's message.
                    if (responseBean != null && !TextUtils.isEmpty(responseBean.getMsg())) {
                        message = responseBean.getMsg();
                    }
                    rechargeFlag = false;
                    if (errRes != null) {
                        // Codes 100039 and 100040 both open the recharge dialog and return before
                        // showError. The panel therefore keeps its loading tip and mode, and only
                        // rechargeFlag differs between them.
                        if (errRes.getCode() == 100039) {
                            showRechargeDialog();
                            // showRechargeDialog only makes sure the dialog exists; this call is
                            // what displays it.
                            rechargeDialog.showWithMessage(message);
                            rechargeFlag = true;
                            return;
                        } else if (errRes.getCode() == 100040) {
                            showRechargeDialog();
                            rechargeFlag = false;
                            rechargeDialog.showWithMessage(message);
                            return;
                        }

                    }
                    showError(message);
                }
            }
        };

        //especially for sdk player
        partnerConsumeListener = new OnPartnerConsumeConfirmListener() {
            @Override
            public void onPartnerConsumeConfirmFialed(DLFailLog dlFailLog) {
                // Converts the failure's throwable into a user-facing message.
                String msg = DLException.getException(getContext(), dlFailLog.getThrowable()).getExceptionMsg();
                showError(msg);
            }

            @Override
            public void onPartnerConsumeConfirmSuccess(PartnerConsumeConfirmRes result) {
                if (result.isSuccess()) {
                    PartnerConsumeConfirmRes.PartnerConsumeConfirmResponse response = result.getData();
                    // A successful response with no partner data is treated as a failure.
                    if (response == null || TextUtils.isEmpty(response.getPartner_data())) {
                        showError(result.getMsg());
                        return;
                    }
                    // Second step of the partner route, the same request the non-partner route
                    // sends directly.
                    SiteApi.getInstance().doDiscountPeriod(cid, packType + "",
                            appLocal.getPubPrams(), serverSwitchListener);
                } else {
                    showError(result.getMsg());
                }

            }
        };
    }

    private void showRechargeDialog() {
        // Created lazily on first need and then reused for later errors.
        if (rechargeDialog == null) {
            rechargeDialog = new GuideBallDialog(context, new GuideBallDialog.RechargeConfirmListener() {
                @Override
                public void onConfirm() {
                    CommonTaskUtils.doRecharge(ActivityLifeCycleManager.getInstance().getCurrentActivity()
                            , "4", appLocal.getProductCode(), appLocal.getAbPage(), rechargeFlag);
                }
            });
        }
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_packtime, this, true);
        View rightWrongView = findViewById(R.id.wrong_right);
        wrongView = rightWrongView.findViewById(R.id.wrong);
        rightView = rightWrongView.findViewById(R.id.right);
        textView = findViewById(R.id.text);

        wrongView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The wrong view always dismisses the panel, whatever the mode.
        if (id == R.id.wrong) {
            // 时长区间结束的时候提示用户
            if (1 == packType) {
                ToastUtil.getInstance().show(getContext().getString(R.string.dl_time_interval_end_tips));
            }
            menuCallback.onPackTimeFinish();
        } else if (id == R.id.right) {
            if (mode == 1) {
                confirmPay();
            } else if (mode == 3) { // 直接去充值
                // In error mode the recharge is started without the rechargeFlag argument, and the
                // panel then closes.
                CommonTaskUtils.doRecharge(ActivityLifeCycleManager.getInstance().getCurrentActivity()
                        , "4", appLocal.getProductCode(), appLocal.getAbPage());
                menuCallback.onPackTimeFinish();
            }
        }
    }

    /**
     * Entry point that must be called before the panel is used. It resets mode to 1 and shows the
     * description with both buttons.
     */
    public void showPackTime(String desc, int packType, GStreamApp appLocal) {
        this.packType = packType;
        this.cid = appLocal.getCid();
        this.appLocal = appLocal;
        mode = 1;
        showTip(CommonUtils.replaceSDKMsg(desc), true);
    }
}
