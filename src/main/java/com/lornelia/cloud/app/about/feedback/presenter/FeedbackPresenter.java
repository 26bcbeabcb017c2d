/*
 * Builds a multipart feedback request from device, network, contact and user fields plus attached
 * image files, sends it through the API, and reports back to the attached view. When a response
 * passes the transformer, a snackbar is shown and the page reset straight away. The view's success
 * callback fires two seconds later.
 */
package com.lornelia.cloud.app.about.feedback.presenter;

import android.os.Build;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.about.feedback.FeedbackContract;
import com.lornelia.cloud.components.ApiObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.net.response.TransformedResponse;
import com.lornelia.cloud.request.RequestParams;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.ResponseTransformers;
import com.lornelia.cloud.util.SnackbarUtils;
import com.lornelia.cloud.util.SpHelper;

import app.date.NetworkUtil2;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.FeedbackView> implements FeedbackContract.FeedbackUploader {


    /**
     * The params use the server's field names listed below. Platform is a constant, and uname is
     * read from the stored UserPhoneNum preference.
     */
    @Override
    public void upload(List<File> files, String tel, String desc, int question_reason) {
        // 客户端版本	device_version
        // 客户端机型	device_type
        // 客户端平台类型	platform
        // 联系方式	contact
        // 网络环境	network
        // 问题描述	desc
        RequestParams params = RequestParams.of()
                .putParam("device_version", AppInfo.getVersionName())
                .putParam("device_type", Build.BRAND)
                .putParam("contact", tel)
                .putParam("network", NetworkUtil2.getNetworkType(activity))
                .putParam("platform", "1")
                .putParam("desc", desc)
                .putParam("question_type", String.valueOf(question_reason))
                .putParam("uname", SpHelper.get("UserPhoneNum", ""));

        MultipartBody requestBody = params.buildMultipartBody(files, "images", "image/*");

        // doOnNext sits before delay, so the snackbar and reset run as soon as the transformed
        // response arrives. The delay then holds that item for two seconds before the observer's
        // onNext.
        addCommonSubscribe(getYunApi().uploadFeedback(requestBody)
                .compose(ResponseTransformers.responseTransformer())
                .doOnNext(stringTransformedResponse -> {
                    SnackbarUtils.showInfo(ResourceUtil.getString(R.string.feedback_upload_success));
                    //成功后重置页面数据
                    view.initView2();
                }).delay(2, TimeUnit.SECONDS), new ApiObserver<TransformedResponse<Object>>() {
            @Override
            public void onNext(TransformedResponse<Object> response) {
                // This runs only after the two-second delay, when the page already shows its reset
                // state.
                view.onUploadSuccess();
            }
        }, true);

    }
}
