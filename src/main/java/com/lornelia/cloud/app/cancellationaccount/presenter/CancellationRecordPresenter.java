/*
 * Loads the user's cancellation application record when initRequest is called and passes the data
 * of a 200 response to the view through showApplication. An HTTP exception, a plain error and a
 * non-200 code all hide the prompt dialog. Each of them also calls showRefreshing when the view is
 * the concrete CancellationApplicationActivity. Only an HTTP exception that has details also shows
 * a toast.
 */
package com.lornelia.cloud.app.cancellationaccount.presenter;

import com.lornelia.cloud.app.cancellationaccount.CancellationApplicationActivity;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.util.ToastUtil2;

import app.cancellation.CancellationApplicationContract;
import app.exception.HttpException2;
import annotation.NonNull2;
import response.ApiResponse2;

public class CancellationRecordPresenter extends BasePresenter<CancellationApplicationContract.CancellationApplicationView> implements CancellationApplicationContract.CancellationApplicationPresenter {
    @Override
    public void initRequest() {
        addHttpSubscribe(getBusinessCenterApi().getCancellationRecord(), new CommonSubscriber<ApiResponse2<CancellationApplicationBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 details) {
                super.handHttpExceptionResponse(details);
                if (null == mView) {
                    return;
                }
                mView.hidePromptDialog();
                // showRefreshing is called on the concrete activity type, so a view of any other
                // class skips this step.
                if (mView instanceof CancellationApplicationActivity) {
                    ((CancellationApplicationActivity)mView).showRefreshing();
                }
                if (details != null) {
                    ToastUtil2.showLongText(details.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (null == mView) {
                    return;
                }
                mView.hidePromptDialog();
                if (mView instanceof CancellationApplicationActivity) {
                    ((CancellationApplicationActivity)mView).showRefreshing();
                }
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<CancellationApplicationBean> cancellationApplicationBeanApiResponse) {
                if (null == mView) {
                    return;
                }
                // Hidden before the code check, so both a success and a failure close the dialog.
                mView.hidePromptDialog();
                if (null != mView && cancellationApplicationBeanApiResponse.getCode() == 200) {
                    mView.showApplication(cancellationApplicationBeanApiResponse.getData());
                } else {
                    if (mView instanceof CancellationApplicationActivity) {
                        ((CancellationApplicationActivity)mView).showRefreshing();
                    }
                }

            }
        });
    }
}
