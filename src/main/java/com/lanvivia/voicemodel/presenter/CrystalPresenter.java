/*
 * Backs a purchase screen: it loads the crystal balance and the yundou count, places pay orders
 * and polls an order's payment status. payOrder passes a successful order to the view with the
 * requested payment method attached, and reports failure as payOrderResult(3). loopPayOrder maps
 * one poll to 1 (paid), 2 (given up) or 0 (still pending), using the caller's count to decide when
 * to give up, so the caller has to call it repeatedly with a rising count. Exceptions inside the
 * callbacks are printed and not passed on.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.BasePresenter2;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.CrystalContract;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.model.PayOrderModel;
import com.lanvivia.voicemodel.model.PayOrderResultModel;
import com.lanvivia.voicemodel.model.YundouModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.service2.exception.AccountException;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.io.IOException;

import retrofit2.HttpException;

public class CrystalPresenter extends BasePresenter2<CrystalContract.View> implements CrystalContract.Presenter {
    @Override
    public void getCrystal() {
        subscribeApi(api.getCrystal(), new CommonSubscriber<RespResult<CrystalModel>>() {
            @Override
            public void onNext(RespResult<CrystalModel> result) {
                try {
                    // A missing payload shows a failure toast instead of updating the view.
                    CrystalModel crystalModel = result.getIncludeNull();
                    if(crystalModel!=null){
                        view.crystalResult(crystalModel);
                    }else{
                       ToastUtil.show("水晶获取失败");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void initYundou() {
        subscribeApi(api.getYundou(), new CommonSubscriber<RespResult<YundouModel>>() {
            @Override
            public void onNext(RespResult<YundouModel> result) {
                try{
                    YundouModel model = result.getIncludeNull();
                    // A null model leaves the view's yundou value unchanged, with no message.
                    if(model != null){
                        int yundou = model.getYundou();
                        view.setYundou(yundou);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void loopPayOrder(long id,int count) {
        api.loopPayOrder(id)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<PayOrderResultModel>>() {
                    @Override
                    public void onNext(DLApiResponse<PayOrderResultModel> response) {
                        if(response != null){
                            try {
                                PayOrderResultModel model = response.getTemp();
                                // Status "paid" wins at any count; otherwise counts above 5 give
                                // up, e.g. count 6 yields 2 while count 5 yields 0. A null temp or
                                // status throws and is only printed, so the view hears nothing for
                                // that poll.
                                if(model.getStatus().equals("paid")){
                                    //支付成功
                                    view.payOrderResult(1);
                                }else if(count>5){
                                    //支付失败
                                    view.payOrderResult(2);
                                }else{
                                    //回调中
                                    view.payOrderResult(0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
    }

    @Override
    public void payOrder(PayOrderModel model) {
        try{
            api.payOrder(model)
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new CommonSubscriber<DLApiResponse<OrderModel>>() {
                        @Override
                        public void onNext(DLApiResponse<OrderModel> response) {
                            LogUtil.e("---->"+ JsonUtil.toJson(response));
                            OrderModel orderModel = response.getTemp();
                            // On 100 the order reaches the view only if a body came back, and the
                            // payment method from the request is copied onto it first.
                            if(response.getCode()==100){
                                if(orderModel!=null){
                                    orderModel.setPayType(model.getPayment_method());
                                    view.payOrderListener(orderModel);
                                }

                            }else if(response.getCode() == 400){
                                ToastUtil.show(response.getMessage());
                                view.payOrderResult(3);
                            }else {
                                ToastUtil.show("服务器返回错误");
                                view.payOrderResult(3);
                            }
                        }

                        @Override
                        protected void handleApiException(AccountException e) {
                            super.handleApiException(e);
                        }

                        @Override
                        protected void handleHttpException(HttpException e) {
                            // For HTTP 400 the error body is parsed as a DLApiResponse to show its
                            // message; a read or parse failure is swallowed, the view still gets
                            // 3, and the default handling runs afterwards.
                            if(e.code()==400){
                                try {
                                    DLApiResponse res = JsonUtil.fromJson(e.response().errorBody().string(), DLApiResponse.class);
                                    LogUtil.e("---->res:"+JsonUtil.toJson(res));
                                    ToastUtil.show(res.getMessage());
                                } catch (IOException | RuntimeException e1) {

                                }
                                view.payOrderResult(3);
                            }
                            super.handleHttpException(e);
                        }

                        @Override
                        public void onError(Throwable e) {

                            super.onError(e);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
