/*
 * Runs a confirm-then-request flow inside a PromptDialog. showDiscountPrompt builds fresh
 * listeners and captures the app's cid, type and account flag. Confirming either sends
 * discountPeriod directly or, in SDK or partner mode, first sends partnerConsumeConfirm and feeds
 * its partner data into discountPeriod. Each result either reports the server message through
 * DiscountPeriodCallback and dismisses, or turns the dialog into an error prompt; dismiss cancels
 * pending requests before notifying onDismiss.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnDiscountPeriodListener;
import com.lornelia.gamestream.core.api.listener.OnPartnerConsumeConfirmListener;
import com.lornelia.gamestream.core.config.CoreConfig;
import com.lornelia.gamestream.core.io.sessionapp.DiscountPeriodRes;
import com.lornelia.gamestream.core.io.sessionapp.PartnerConsumeConfirmRes;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.ToastUtil;

public class DiscountPeriodDialog extends PromptDialog {

    /**
     * Captured by showDiscountPrompt and read later by partnerListener, which needs them for the
     * follow-up discountPeriod request.
     */
    private String cid;
    private int partnerType;
    private String accountFlag;

    /**
     * Created by initListeners and cleared by cancelRequests; each listener's toString value is
     * the tag used to cancel its request.
     */
    private OnDiscountPeriodListener discountListener;
    private OnPartnerConsumeConfirmListener partnerListener;

    public interface DiscountPeriodCallback {
        void onDismiss();
        void onMessage(String msg);
        void onRetry();
    }

    public DiscountPeriodDialog(@NonNull Context context) {
        super(context);
    }

    private DiscountPeriodCallback callback;

    @Override
    public void dismiss() {
        // Pending requests are cancelled before the dialog closes, and onDismiss runs last, after
        // super.dismiss().
        cancelRequests();
        super.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }

    private void initListeners() {
        discountListener = new OnDiscountPeriodListener() {
            @Override
            public void onDiscountPeriodSuccess(DiscountPeriodRes result) {
                setCancelable(true);
                // A null result shows an empty message, which showErrorPrompt replaces with the
                // server-busy text, together with status -1. Only this path can pass a real
                // status, such as 101, which offers a retry.
                if (result == null || !result.isSuccess()) {
                    showErrorPrompt(result == null ? "" : result.getMsg(), result == null ? -1 : result.getStatus());
                    return;
                }
                if (callback != null) {
                    callback.onMessage(result.getMsg());
                }
                dismissWithAnimation();
            }

            @Override
            public void onDiscountPeriodFailed(DLFailLog failLog) {
                setCancelable(true);
                showCancelButton(false);
                // Network and other failures are turned into a message by DLException and never
                // offer a retry, because the status is -1.
                String message = DLException.getException(getContext(), failLog.getThrowable()).getExceptionMsg();
                showErrorPrompt(message, -1);
            }
        };
        partnerListener = new OnPartnerConsumeConfirmListener() {
            @Override
            public void onPartnerConsumeConfirmSuccess(PartnerConsumeConfirmRes response) {
                // Success counts only with non-empty partner data. That data goes to
                // discountPeriod with partnerType, which the confirm handler may have switched
                // from 0 to 2.
                if (response.isSuccess()) {
                    PartnerConsumeConfirmRes.PartnerConsumeConfirmResponse data = response.getData();
                    if (data != null && !TextUtils.isEmpty(data.getPartner_data())) {
                        SiteApi.getInstance().discountPeriod(cid,
                                partnerType, data.getPartner_data(), accountFlag, discountListener);
                    } else {
                        setCancelable(true);
                        showCancelButton(false);
                        showErrorPrompt(response.getMsg(), -1);
                    }
                } else {
                    setCancelable(true);
                    showCancelButton(false);
                    showErrorPrompt(response.getMsg(), -1);
                }
            }

            @Override
            public void onPartnerConsumeConfirmFialed(DLFailLog failLog) {
                setCancelable(true);
                showCancelButton(false);
                String message = DLException.getException(getContext(), failLog.getThrowable()).getExceptionMsg();
                showErrorPrompt(message, -1);
            }
        };
    }

    public void setCallback(DiscountPeriodCallback callback) {
        this.callback = callback;
    }

    public void showDiscountPrompt(String message, final GStreamApp app, final int type) {
        initListeners();
        cid = app.getCid();
        partnerType = type;
        // The flag is "1" only when designated game info exists with both a non-empty account and
        // a non-empty password; otherwise it is "0".
        accountFlag = app.getDesignatedGameInfo() == null
                || TextUtils.isEmpty(app.getDesignatedGameInfo().getG_account())
                || TextUtils.isEmpty(app.getDesignatedGameInfo().getG_passwd()) ? "0" : "1";

        setContentText(message);
        // 设置取消操作的监听
        setCancelClickListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                // Type 0 shows an extra end-of-interval toast before closing.
                if (type == 0) {
                    ToastUtil.getInstance().show(getContext().getString(R.string.dl_time_interval_end_tips));
                }
                promptDialog.dismiss();
            }
        });
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                // Prompt type 5 shows the loading text, and cancelling is blocked while the
                // request runs; each final response path calls setCancelable(true) again.
                changePromptType(5);
                setCancelable(false);
                setContentText(getContext().getResources().getString(R.string.dl_loading));
                // SDK or partner mode needs a product code. Without one no request is sent, and
                // the dialog only becomes cancelable again while still showing the loading text.
                if (SPController.getInstance().getBooleanValue("key_is_sdk", false) || CoreConfig.isPartnerMode) {
                    if (!TextUtils.isEmpty(app.getProductCode())) {
                        if (partnerType == 0) {
                            partnerType = 2;
                        }
                        // 发起partnerConsumeConfirm请求
                        SiteApi.getInstance().partnerConsumeConfirm(app.getAccount(), app.getChannelCode(), app.getToken(),
                                app.getHandShake(), app.getSignToken(), app.getProductCode(), partnerType, partnerListener);
                    } else {
                        setCancelable(true);
                        showCancelButton(false);
                    }
                } else {
                    // 发起discountPeriod请求
                    SiteApi.getInstance().discountPeriod(app.getCid(), type, "", accountFlag, discountListener);
                }
            }
        });
        show();
        setNoTitle();
        showCancelButton(true);
        changePromptType(0);
    }

    private void showErrorPrompt(String message, int status) {
        setContentText(TextUtils.isEmpty(message) ? this.getContext().getResources().getString(R.string.dl_the_server_is_busy) : message);
        changePromptType(0);
        // Status 101 offers a retry: confirm calls onRetry and then closes, while cancel just
        // closes. Any other status leaves only a confirm button, which closes the dialog.
        if (status == 101) {
            showCancelButton(true);
            setCancelClickListener(new OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog promptDialog) {
                    dismissWithAnimation();
                }
            });
            setConfirmListener(new OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog promptDialog) {
                    if (callback != null) {
                        callback.onRetry();
                    }
                    dismissWithAnimation();
                }
            });
        } else {
            showCancelButton(false);
            setConfirmListener(new OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog promptDialog) {
                    dismissWithAnimation();
                }
            });
        }
    }

    private void cancelRequests() {
        if (discountListener != null) {
            // Nulling the listeners makes a second dismiss a no-op here. showDiscountPrompt
            // creates new listeners, so the dialog can be shown again after a dismiss.
            SiteApi.getInstance().cancelRequestByTag(discountListener.toString());
            discountListener = null;
        }
        if (partnerListener != null) {
            SiteApi.getInstance().cancelRequestByTag(partnerListener.toString());
            partnerListener = null;
        }
    }
}
