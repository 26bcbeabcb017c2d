/*
 * Backs one expand-app detail screen with three independent requests: updateItem sends an
 * open-state change through startGame, deleteItem sends goods_id plus encoded partner parameters
 * through buyExpand, and getExpandDetail fetches the detail bean. Each request is registered with
 * addHttpSubscribe and given its own CommonSubscriber. That subscriber toasts HTTP errors and
 * checks mView for null before it touches the view. The two write calls report their result
 * through a view flag: updateItem through setLoading and deleteItem through setRefreshing. The
 * detail call only forwards a successful bean.
 */
package com.lornelia.cloud.app.expandmall.presenter;

import com.lornelia.cloud.bean.ExpandDetailBean;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.util.PartnerDataManager;
import com.lornelia.cloud.util.ToastUtil2;

import app.contract.ExpandDetailContract;
import io.reactivex.annotations.NonNull;
import app.exception.HttpException2;
import response.ApiResponse2;

import java.util.HashMap;
import java.util.Map;

/**
 * 扩展应用详情
 *
 */
public class ExpandOperatePresenter extends BasePresenter<ExpandDetailContract.View2> implements ExpandDetailContract.Presenter {


    @Override
    public void updateItem(String goods_id, String is_open) {
        Map<String, String> map = new HashMap<>(2);
        map.put("goods_id", goods_id);
        map.put("is_open", is_open);

        // The view's loading flag ends up true only on a 200 reply. Any other code, or an HTTP
        // error, sets it to false, and a non-200 code shows no toast here.
        addHttpSubscribe(getBusinessCenterApi().startGame(map), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 hE) {
                // The toast comes before the mView guard, so the error message still shows after
                // the view has been detached.
                super.handHttpExceptionResponse(hE);
                if (hE != null) {
                    ToastUtil2.show(hE.getMessage());
                }
                if (mView == null) {
                    return;
                }
                mView.setLoading(false);
            }

            @Override
            public void onNext(@NonNull ApiResponse2<Object> response) {
                if (mView == null) {
                    return;
                }
                // A reply with code 200 calls setLoading(true), and one with code 500 calls
                // setLoading(false).
                mView.setLoading(response.getCode() == 200);
            }
        });
    }

    @Override
    public void deleteItem(String goods_id) {
        Map<String, String> map = new HashMap<>(2);
        map.put("goods_id", goods_id);
        // param_pub carries whatever PartnerDataManager.buildEncodedPartnerParams returns, and it
        // is sent with goods_id to the buyExpand endpoint.
        map.put("param_pub", PartnerDataManager.buildEncodedPartnerParams());
        addHttpSubscribe(getBusinessCenterApi().buyExpand(map), new CommonSubscriber<ApiResponse2<Object>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 hE) {
                super.handHttpExceptionResponse(hE);
                if (hE != null) {
                    ToastUtil2.show(hE.getMessage());
                }
                if (mView == null) {
                    return;
                }
                mView.setRefreshing(false);
            }

            @Override
            public void onNext(@NonNull ApiResponse2<Object> response) {
                if (mView == null) {
                    return;
                }
                // Unlike updateItem, a non-200 reply here toasts the server's own message before
                // the refreshing flag is set to false.
                if (response.getCode() != 200) {
                    ToastUtil2.show(response.getMsg());
                }
                mView.setRefreshing(response.getCode() == 200);
            }
        });
    }

    @Override
    public void getExpandDetail(String goods_id) {
        // HTTP errors only toast, and a non-200 code is dropped silently, so in both cases the
        // view keeps whatever detail it already showed.
        addHttpSubscribe(getBusinessCenterApi().getExpandDetail(goods_id), new CommonSubscriber<ApiResponse2<ExpandDetailBean>>() {
            @Override
            protected void handHttpExceptionResponse(HttpException2 hE) {
                super.handHttpExceptionResponse(hE);
                if (hE != null) {
                    ToastUtil2.show(hE.getMessage());
                }
            }

            @Override
            public void onNext(@NonNull ApiResponse2<ExpandDetailBean> response) {
                if (mView == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    mView.onExpandDetailLoaded(response.getData());
                }
            }
        });

    }
}
