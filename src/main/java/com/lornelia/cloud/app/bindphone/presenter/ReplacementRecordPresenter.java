/*
 * Fetches the user's phone replacement record and hands it to the attached view. On an HTTP
 * exception, another failure, or a non-200 code, it hides the prompt dialog. If the view is a
 * ComplaintActivity, it also calls that activity's showLoading. Only HTTP exceptions produce a
 * toast.
 */
package com.lornelia.cloud.app.bindphone.presenter;

import com.lornelia.cloud.app.bindphone.ComplaintActivity;
import com.lornelia.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.util.ToastUtil2;

import annotation.NonNull2;
import contract.ReplacementRecordContract;
import app.exception.HttpException2;
import response.ApiResponse2;

public class ReplacementRecordPresenter extends BasePresenter<ReplacementRecordContract.ReplacementRecordView> implements ReplacementRecordContract.ReplacementRecordPresenterApi {

    @Override
    public void initRequest() {
        addHttpSubscribe(getBusinessCenterApi().getReplacementRecord(), new CommonSubscriber<ApiResponse2<ReplacePhoneRecord>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 e2) {
                super.handHttpExceptionResponse(e2);
                if (mView == null) {
                    return;
                }
                mView.hidePromptDialog();
                // The instanceof check limits this extra call to views that are ComplaintActivity
                // instances; other views only have the dialog hidden.
                if (mView instanceof ComplaintActivity) {
                    ((ComplaintActivity) mView).showLoading();
                }
                if (e2 != null) {
                    ToastUtil2.showLongText(e2.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null) {
                    return;
                }
                mView.hidePromptDialog();
                if (mView instanceof ComplaintActivity) {
                    ((ComplaintActivity) mView).showLoading();
                }
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<ReplacePhoneRecord> response) {

                if (mView == null) {
                    return;
                }
                mView.hidePromptDialog();
                // A non-200 code shows no message. The record callback is skipped and only the
                // ComplaintActivity path above runs.
                if (mView == null || response.getCode() != 200) {
                    if (mView instanceof ComplaintActivity) {
                        ((ComplaintActivity) mView).showLoading();
                    }
                    return;
                }
                // The response data is passed as-is, so the view must cope with whatever the
                // server returned with code 200.
                mView.onRecordLoaded(response.getData());
            }
        });
    }
}
