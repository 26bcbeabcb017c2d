/*
 * Sends a revoke-cancellation request through revokeCancellation. requestVerifyCode passes its
 * argument as the single "id" parameter, and each callback hides the prompt dialog when a view is
 * attached. A 200 code calls showVerifyResult. Any other code, or an HTTP exception with details,
 * shows a long toast.
 */
package com.lornelia.cloud.app.cancellationaccount.presenter;

import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.util.ToastUtil2;

import app.cancellation.VerifyContract;
import app.exception.HttpException2;
import annotation.NonNull2;
import response.ApiResponse2;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 撤销注销
 */
public class RevokeCancellationPresenter extends BasePresenter<VerifyContract.VerifyView> implements VerifyContract.VerifyPresenter {
    @Override
    public void requestVerifyCode(String code) {
        // Capacity 1 fits the single entry. For example, requestVerifyCode("42") sends {id=42}.
        Map<String, String> params = new HashMap<>(1);
        params.put("id", code);
        addHttpSubscribe(getBusinessCenterApi().revokeCancellation(params), new CommonSubscriber<ApiResponse2<Object>>(){
            @Override
            protected void handHttpExceptionResponse(HttpException2 details) {
                super.handHttpExceptionResponse(details);
                // The toast below runs whether or not a view is attached.
                if (null != mView) mView.hidePromptDialog();
                if (details != null) {
                    ToastUtil2.showLongText(details.getMessage());
                }

            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<Object> objectApiResponse) {
                // The dialog is hidden first whenever the view is attached.
                if (null != mView) mView.hidePromptDialog();
                // With no view attached, even a 200 response falls to the else branch and toasts
                // the server message.
                if (null != mView && objectApiResponse.getCode() == 200) {
                    mView.showVerifyResult();
                }else {
                    ToastUtil2.showLongText(objectApiResponse.getMsg());
                }
            }
        });
    }
}
