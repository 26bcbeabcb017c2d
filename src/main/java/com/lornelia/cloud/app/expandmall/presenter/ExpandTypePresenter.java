/*
 * Loads the expand-mall category list, which takes no parameters, and hands the data to
 * onMallTypesLoaded only when the reply code is 200.
 */
package com.lornelia.cloud.app.expandmall.presenter;

import com.lornelia.cloud.bean.ExpandMallTypeBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.util.ToastUtil2;

import app.contract.ExpandMallTypeContract;
import io.reactivex.annotations.NonNull;
import app.exception.HttpException2;
import response.ApiResponse2;

/**
 * 扩展应用分类
 *
 */
public class ExpandTypePresenter extends BasePresenter<ExpandMallTypeContract.View2> implements ExpandMallTypeContract.Presenter {

    @Override
    public void loadMallTypes() {

        // HTTP errors show a toast and leave the view untouched, and non-200 codes are ignored
        // with no message at all.
        addHttpSubscribe(getBusinessCenterApi().getExpandTypeList(), new CommonSubscriber<ApiResponse2<ExpandMallTypeBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 hE) {
                super.handHttpExceptionResponse(hE);
                if (hE != null) {
                    ToastUtil2.show(hE.getMessage());
                }
            }

            @Override
            public void onNext(@NonNull ApiResponse2<ExpandMallTypeBean> response) {
                // If the view has detached before the reply arrives, the reply is discarded.
                if (mView == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    mView.onMallTypesLoaded(response.getData());
                }
            }
        });
    }
}
