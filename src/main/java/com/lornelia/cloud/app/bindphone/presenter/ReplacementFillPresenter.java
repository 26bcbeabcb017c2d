/*
 * Runs the network requests for the phone replacement form and reports results to the attached
 * view. loadRechargeInfo decides whether the recharge section is shown. uploadImages sends picture
 * files and returns their URLs. submitReplacement posts the filled form and moves the view to the
 * result step. Each request goes through addHttpSubscribe with a CommonSubscriber. Every callback
 * first checks mView, because the view may have detached before the response arrives.
 */
package com.lornelia.cloud.app.bindphone.presenter;

import com.lornelia.cloud.app.cancellationaccount.bean.UploadImagesBean;
import com.lornelia.cloud.app.cancellationaccount.bean.UserRechargedBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.util.ToastUtil2;

import annotation.NonNull2;
import contract.ReplacementFillContract;
import app.exception.HttpException2;
import app.http.HttpParams;
import response.ApiResponse2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class ReplacementFillPresenter extends BasePresenter<ReplacementFillContract.ReplacementFillView> implements ReplacementFillContract.ReplacementFillPresenterApi {

    @Override
    public void loadRechargeInfo() {

        addHttpSubscribe(getBusinessCenterApi().getUserRechargeInfo(), new CommonSubscriber<ApiResponse2<UserRechargedBean>>() {

            @Override
            protected void handHttpExceptionResponse(HttpException2 e2) {
                super.handHttpExceptionResponse(e2);

                // The base class handles the exception before this check, so its handling still
                // runs when the view is gone.
                if (mView == null) {
                    return;
                }
                mView.hidePromptDialog();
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
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<UserRechargedBean> response) {
                if (mView == null) {
                    return;
                }
                mView.hidePromptDialog();
                // Any code other than 200 is ignored after the dialog is hidden, and the recharge
                // section keeps its current visibility.
                if (response.getCode() == 200) {
                    mView.setRechargeInfoVisible(response.getData().isIs_recharge());
                }
            }
        });
    }

    @Override
    public void uploadImages(List<File> objects) {

        MultipartBody builder = HttpParams.of().buildMultipart(objects, "image", "image/*");

        addHttpSubscribe(getBusinessCenterApi().uploadImages(builder), new CommonSubscriber<ApiResponse2<UploadImagesBean>>() {

            @Override
            protected void handHttpExceptionResponse(HttpException2 e2) {
                super.handHttpExceptionResponse(e2);
                if (mView == null) {
                    return;
                }
                mView.hidePromptDialog();
                if (e2 != null) {
                    ToastUtil2.showLongText(e2.getMessage());
                }
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<UploadImagesBean> response) {
                if (mView == null) {
                    return;
                }

                // On success the dialog is not hidden here; only a non-200 code hides it in this
                // callback.
                if (response.getCode() == 200) {
                    List<String> stringList = new ArrayList<>();
                    // URLs keep the order of the response list, and an empty list yields an empty
                    // list for the view.
                    for (UploadImagesBean.ListBean imgBean :
                            response.getData().getList()) {
                        stringList.add(imgBean.getImg_url());
                    }
                    mView.onPicturesUploaded(stringList);
                } else {
                    mView.hidePromptDialog();
                }

            }
        });

    }

    @Override
    public void submitReplacement(Map<String, String> map) {

        addHttpSubscribe(getBusinessCenterApi().submitReplacement(map), new CommonSubscriber<ApiResponse2<Object>>() {

            @Override
            protected void handHttpExceptionResponse(HttpException2 e2) {
                super.handHttpExceptionResponse(e2);
                if (mView == null) {
                    return;
                }
                mView.hidePromptDialog();
                if (e2 != null) {
                    ToastUtil2.showLongText(e2.getMessage());
                }
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<Object> response) {

                if (mView != null) {
                    mView.hidePromptDialog();
                }
                // A toast with the server message appears both when the view has gone and when the
                // code is not 200. For example, a 400 with the view attached hides the dialog,
                // shows the message and stays on the form.
                if (mView == null || response.getCode() != 200) {
                    ToastUtil2.showLongText(response.getMessage());
                    return;
                }

                mView.showResultStep();
            }
        });

    }
}
