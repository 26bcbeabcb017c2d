/*
 * Requests the cancellation agreement through the business-center API when initRequest is called,
 * and registers the call with addHttpSubscribe so the base presenter manages it. When an HTTP
 * exception arrives with details, its message is shown as a long toast after the inherited
 * handling has run.
 */
package com.lornelia.cloud.app.cancellationaccount.presenter;

import com.lornelia.cloud.app.cancellationaccount.bean.CancelAgreementBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.util.ToastUtil2;

import app.exception.HttpException2;
import app.cancellation.InputContract;
import annotation.NonNull2;
import response.ApiResponse2;

public class CancellationAgreementPresenter extends BasePresenter<InputContract.InputView> implements InputContract.InputPresenter {
    @Override
    public void initRequest() {
        addHttpSubscribe(getBusinessCenterApi().getCancellationAgreement(), new CommonSubscriber<ApiResponse2<CancelAgreementBean>>(){
            @Override
            protected void handHttpExceptionResponse(HttpException2 details) {
                super.handHttpExceptionResponse(details);
                // Base handling has already run at this point. A null details has no message, so
                // the toast is skipped.
                if (details == null) {
                    return;
                }
                ToastUtil2.showLongText(details.getMessage());
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<CancelAgreementBean> cancelAgreementBeanApiResponse) {
                if (null == mView) {
                    return;
                }
                cancelAgreementBeanApiResponse.getCode();
            }
        });
    }
}
