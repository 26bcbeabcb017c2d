/*
 * Presenter behind the Alipay password-free payment screen, calling the business-center API to
 * query, start and end the agreement. Each request goes through addHttpSubscribe with a subscriber
 * that returns early when mView is null and, on HTTP errors, toasts the exception message or a
 * fixed fallback text. Query results go to showSignStatus, and a successful termination calls
 * onTerminationSucceeded. Signing fetches parameters, calls onSigningStarted, then hands them to
 * the Alipay SDK's OpenAuthTask; its result is not read here, so the activity's next status query
 * reports the outcome.
 */
package com.lornelia.cloud.app.setting.avoidpasswordtopay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lornelia.cloud.bean.AliPayAvoidPasswordBean;
import com.lornelia.cloud.bean.AliPayAvoidPasswordParams;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ToastUtil2;

import java.util.HashMap;
import java.util.Map;

import app.exception.HttpException2;
import response.ApiResponse2;

public class AvoidPasswordToPayPresenter extends BasePresenter<AvoidPasswordToPayContract.ViewContract>
        implements AvoidPasswordToPayContract.PresenterContract {

    @Override
    public void checkAliPayAvoidPassword() {
        addHttpSubscribe(getBusinessCenterApi().checkAliPayAvoidPassword(), new CommonSubscriber<ApiResponse2<AliPayAvoidPasswordBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 exception) {
                super.handHttpExceptionResponse(exception);
                // No toast is shown once the view has been detached.
                if (null == mView) {
                    return;
                }
                ToastUtil2.showLongText(StringUtils.isEmpty(exception.getMessage()) ? "请求失败，稍后重试" : exception.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<AliPayAvoidPasswordBean> mApiResponse2) {
                if (null == mView) {
                    return;
                }
                // A missing response or any code other than 200 counts as not signed, so the
                // checkbox is cleared.
                if (mApiResponse2 == null || mApiResponse2.getCode() != 200) {
                    mView.showSignStatus(false);
                    return;
                }
                // Data is read without a null check, so a 200 response must carry it.
                mView.showSignStatus(mApiResponse2.getData().getSecret_pay());
            }
        });
    }

    @Override
    public void doAvoidPasswordTermination() {
        addHttpSubscribe(getBusinessCenterApi().doAvoidPasswordTermination(), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 exception) {
                super.handHttpExceptionResponse(exception);
                if (null == mView || exception == null) {
                    return;
                }
                ToastUtil2.showLongText(StringUtils.isEmpty(exception.getMessage()) ? "请求失败，稍后重试" : exception.getMessage());
            }

            @Override
            public void onNext(ApiResponse2<Object> mApiResponse2) {
                if (null == mView) {
                    return;
                }
                if (mApiResponse2 == null || mApiResponse2.getCode() != 200) {
                    // Prefers the server message, falling back to the fixed retry text when the
                    // response is null or its message is empty.
                    ToastUtil2.showLongText(mApiResponse2 != null ? (!StringUtils.isEmpty(mApiResponse2.getMessage()) ? mApiResponse2.getMessage() : "请求失败，稍后重试") : "请求失败，稍后重试");
                    return;
                }

                mView.onTerminationSucceeded();
            }
        });
    }

    @Override
    public void fetchSignParams() {
        addHttpSubscribe(getBusinessCenterApi().getAliPayAvoidPasswordParams(), new CommonSubscriber<ApiResponse2<AliPayAvoidPasswordParams>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 exception) {
                super.handHttpExceptionResponse(exception);
                if (null == mView || exception == null) {
                    return;
                }
                ToastUtil2.showLongText(StringUtils.isEmpty(exception.getMessage()) ? "请求失败，稍后重试" : exception.getMessage());

            }

            @Override
            public void onNext(ApiResponse2<AliPayAvoidPasswordParams> mApiResponse2) {
                if (null == mView) {
                    return;
                }
                if (mApiResponse2 == null || mApiResponse2.getCode() != 200) {
                    return;
                }
                // The server's signing string is passed under the sign_params key; capacity 1 fits
                // that single entry.
                Map<String, String> bizInfoMap = new HashMap<>(1);
                bizInfoMap.put("sign_params", mApiResponse2.getData().getParams());
                // Called before launching the SDK so the activity toasts the outcome of the next
                // status check.
                mView.onSigningStarted();

                // The cast requires the view's context to be AvoidPasswordToPayActivity; any other
                // context throws ClassCastException.
                com.alipay.sdk.app.OpenAuthTask task = new com.alipay.sdk.app.OpenAuthTask(((AvoidPasswordToPayActivity) mView.getContext()));
                // The callback ignores the result; the outcome is picked up by the status check
                // the activity runs on resume.
                task.execute("", com.alipay.sdk.app.OpenAuthTask.BizType.Deduct, bizInfoMap, new com.alipay.sdk.app.OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int resultCode, String resultContent, Bundle bizContent) {
                    }
                }, false);


            }
        });
    }

    /**
     * Opens a link with ACTION_VIEW only when it is non-empty and contains alipay; any other link
     * is ignored.
     */
    private void openAlipayLink(String link) {
        if (StringUtils.isEmpty(link) || !link.contains("alipay")) {
            return;
        }
        mView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
