/*
 * Drives the account-cancellation submit screen through four independent requests, each registered
 * with addHttpSubscribe and reported back to the view. City info and the user's recharge status
 * are fetched without arguments. The chosen image files are uploaded as one multipart body and
 * turned into a list of URLs, and the form map is submitted. Each callback checks mView for null
 * before using it. Each HTTP-exception path hides the prompt dialog and toasts the message when
 * details exist, and response code 200 marks success throughout.
 */
package com.lornelia.cloud.app.cancellationaccount.presenter;

import com.lornelia.cloud.app.cancellationaccount.bean.CancellationSubmitBean;
import com.lornelia.cloud.app.cancellationaccount.bean.CityBean;
import com.lornelia.cloud.app.cancellationaccount.bean.UploadImagesBean;
import com.lornelia.cloud.app.cancellationaccount.bean.UserRechargedBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.util.ToastUtil2;

import app.cancellation.CancellationSubmitContract;
import app.exception.HttpException2;
import app.http.HttpParams;
import annotation.NonNull2;
import response.ApiResponse2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class CancellationPresenter extends BasePresenter<CancellationSubmitContract.CancellationSubmitView> implements CancellationSubmitContract.CancellationSubmitPresenter {
    @Override
    public void getCityInfo() {
        addHttpSubscribe(getBusinessCenterApi().getCityInfo(), new CommonSubscriber<ApiResponse2<CityBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 details) {
                // Base handling runs before the view check, so it happens even when no view is
                // attached.
                super.handHttpExceptionResponse(details);
                if (null == mView) {
                    return;
                }
                mView.hidePromptDialog();
                if (details != null) {
                    ToastUtil2.showLongText(details.getMessage());
                }
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<CityBean> cityBeanApiResponse) {
                if (null == mView) {
                    return;
                }
                // On a non-200 code the view is still called, with null data, and the server
                // message is toasted.
                if (cityBeanApiResponse.getCode() == 200) {
                    mView.showCityInfo(cityBeanApiResponse.getData());
                } else {
                    mView.showCityInfo(null);
                    ToastUtil2.showLongText(cityBeanApiResponse.getMsg());
                }
            }
        });
    }

    @Override
    public void loadReasons() {
        addHttpSubscribe(getBusinessCenterApi().getUserRechargeInfo(), new CommonSubscriber<ApiResponse2<UserRechargedBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 details) {
                super.handHttpExceptionResponse(details);
                if (null == mView) {
                    return;
                }
                mView.hidePromptDialog();
                if (details != null) {
                    ToastUtil2.showLongText(details.getMessage());
                }
            }

            // Overrides onError without calling super. For this request, a plain error therefore
            // only hides the dialog when a view is attached.
            @Override
            public void onError(Throwable e) {
                if (null == mView) {
                    return;
                }
                mView.hidePromptDialog();
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<UserRechargedBean> userRechargedBeanApiResponse) {
                if (null == mView) {
                    return;
                }
                mView.hidePromptDialog();
                // Only a 200 response reaches the view, which receives the is_recharge flag from
                // the data through showLoading. Any other code ends after the dialog is hidden,
                // with no toast.
                if (userRechargedBeanApiResponse.getCode() == 200) {
                    mView.showLoading(userRechargedBeanApiResponse.getData().isIs_recharge());
                }
            }
        });
    }

    @Override
    public void uploadImages(List<File> fileList) {
        MultipartBody multipart = HttpParams.of()
                .buildMultipart(fileList, "image", "image/*");
        addHttpSubscribe(getBusinessCenterApi().uploadImages(multipart), new CommonSubscriber<ApiResponse2<UploadImagesBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 details) {
                super.handHttpExceptionResponse(details);
                if (null == mView) {
                    return;
                }
                mView.hidePromptDialog();
                if (details != null) {
                    ToastUtil2.showLongText(details.getMessage());
                }
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<UploadImagesBean> citiesBeanApiResponse) {
                // The view check and the code check are combined here. A non-200 response with a
                // view attached therefore falls to the else branch and only hides the dialog, with
                // no toast.
                if (null != mView && citiesBeanApiResponse.getCode() == 200) {
                    List<UploadImagesBean.ListBean> data = citiesBeanApiResponse.getData().getList();
                    List<String> urlList = new ArrayList<>();
                    // Each uploaded item adds its img_url in the order the server lists them; two
                    // items give a two-element list for showCities. The success branch does not
                    // hide the dialog.
                    for (UploadImagesBean.ListBean listBean : data) {
                        urlList.add(listBean.getImg_url());
                    }
                    mView.showCities(urlList);
                } else if (null != mView) {
                    mView.hidePromptDialog();
                }
            }
        });

    }

    @Override
    public void submitCancellation(Map<String, String> map) {
        addHttpSubscribe(getBusinessCenterApi().submitCancellation(map), new CommonSubscriber<ApiResponse2<CancellationSubmitBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 details) {
                super.handHttpExceptionResponse(details);
                if (null == mView) {
                    return;
                }
                mView.hidePromptDialog();
                if (details != null) {
                    ToastUtil2.showLongText(details.getMessage());
                }
            }

            @Override
            public void onNext(@NonNull2 ApiResponse2<CancellationSubmitBean> cancellationSubmitBeanApiResponse) {
                if (null == mView) {
                    return;
                }
                // The dialog is hidden before the code check, so it closes on success and failure
                // alike.
                mView.hidePromptDialog();
                if (null != mView && cancellationSubmitBeanApiResponse.getCode() == 200) {
                    CancellationSubmitBean data = cancellationSubmitBeanApiResponse.getData();
                    mView.showSubmitResult(data);
                }else {
                    // A non-200 code shows the server's message instead of calling the view.
                    ToastUtil2.showLongText(cancellationSubmitBeanApiResponse.getMsg());
                }
            }
        });
    }
}
