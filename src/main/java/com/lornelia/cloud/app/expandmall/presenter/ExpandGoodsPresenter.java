package com.lornelia.cloud.app.expandmall.presenter;

import com.lornelia.cloud.bean.ExpandGoodsBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.util.ToastUtil2;

import app.contract.ExpandGoodsContract;
import io.reactivex.annotations.NonNull;
import app.exception.HttpException2;
import response.ApiResponse2;

import java.util.Map;

public class ExpandGoodsPresenter extends BasePresenter<ExpandGoodsContract.View2> implements ExpandGoodsContract.Presenter {


    /**
     * datas is passed as the request parameters. Only a 200 reply reaches onGoodsLoaded; other
     * codes are ignored silently. Either way the subscriber's finishLoading then ends the view's
     * refresh or load-more.
     */
    @Override
    public void loadGoods(Map<String, String> datas) {

        addHttpSubscribe(getBusinessCenterApi().getExpandGoodsList(datas), new CommonSubscriber<ApiResponse2<ExpandGoodsBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 hE) {
                super.handHttpExceptionResponse(hE);

                // HTTP errors only toast here, so the list keeps what it showed. The subscriber's
                // finishLoading still ends the refresh or load-more.
                if (hE != null) {
                    ToastUtil2.show(hE.getMessage());
                }
            }

            @Override
            public void onNext(@NonNull ApiResponse2<ExpandGoodsBean> response) {

                if (mView == null) {
                    return;
                }

                if (response.getCode() == 200) {
                    mView.onGoodsLoaded(response.getData());
                }
            }
        });
    }

}
