/*
 * Builds a multipart feedback request from the form values plus app version, device brand, network
 * type and the stored phone number, then posts it. When the response passes
 * RxUtils.transformResponse it shows a confirmation snackbar, disables submit and hides the prompt
 * dialog at once. It then waits two seconds before telling the view to finish.
 */
package com.lornelia.cloud.app.about.presenter;

import android.os.Build;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.cloud.util.NetworkUtils;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.RxUtils;
import com.lornelia.cloud.util.SnackbarUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.lornelia.cloud.app.about.feedback.FeedbackContract;

import okhttp3.MultipartBody;

import app.http.HttpParams;

import response.ApiResponse2;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.View2> implements FeedbackContract.Presenter {

    @Override
    public void submitFeedback(List<File> images, String qq,String friendAuth, String desc, int otherType) {
        MultipartBody body = HttpParams.of()
                .put("device_version", AppInfo.getVersionName())
                .put("device_type", Build.BRAND)
                .put("contact", qq)
                .put("friend_auth", friendAuth)
                .put("network", NetworkUtils.getNetworkTypeName(mActivity))
                .put("platform", "1")
                .put("desc", desc)
                .put("question_type", String.valueOf(otherType))
                .put("uname", CloudDataStore.readAppPreference("UserPhoneNum", ""))
                .buildMultipart(images, "images", "image/*");
        // doOnNext sits after transformResponse, so its effects run only for responses that pass
        // it; the two-second delay comes after, so the snackbar stays visible that long before
        // onNext closes the screen.
        addCommonSubscribe(getYunApi().uploadFeedback(body).compose(RxUtils.transformResponse()).doOnNext(this::onUploadResponse).delay(2, TimeUnit.SECONDS), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> o) {
                mView.onSubmitSuccess();
            }
        }, true);
    }


    /**
     * Runs on the response before the delay, while onSubmitSuccess waits until the delay has
     * passed.
     */
    private void onUploadResponse(ApiResponse2<Object> u) throws Exception {
        SnackbarUtils.showInfo(ResourceUtil.getStringRes(R.string.feedback_upload_success));
        mView.setSubmitDisabled();
        mView.hidePromptDialog();
    }
}
