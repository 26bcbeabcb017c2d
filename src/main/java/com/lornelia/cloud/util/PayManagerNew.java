/*
 * Starts an in-app payment and reports its outcome. createOrderAndPay checks the network and, for
 * WeChat or QQ, that the client app can pay, then posts the order parameters to the business API.
 * On success it hands the server's payment data to the chosen channel: a WeChat URL opened with
 * ACTION_VIEW, an Alipay order passed through LooperUtil, or a QQ wallet PayApi request. On the
 * Alipay path, payV2 is followed by aliPayResultUI, which calls showPayResult to query the order
 * status and show a toast, a dialog or a web page. The static lastMessage keeps the order code of
 * the latest QQ payment.
 */
package com.lornelia.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.config.SettingsHolder;
import app.exception.HttpException2;
import response.ApiResponse2;

import com.alipay.sdk.app.PayTask;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.miit.OaidHelper;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.CreateOrderBean;
import com.lornelia.cloud.bean.OrderStatusBean;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.cloud.wiget.dialog.OneButtonDialog;
import com.lornelia.cloud.wiget.dialog.PayResultDialog;
import com.lornelia.cloud.wiget.dialog.RealNameRewardDialog;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.ToastUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayManagerNew {
    public static final String EMPTY_STRING = "";
    /**
     * Channel codes accepted as payType; createOrderAndPay maps each one to its own payment_mode
     * and pay_type pair.
     */
    public static final int TYPE_WECHAT = 31;
    public static final int TYPE_ALIPAY = 32;
    public static final int TYPE_QQ = 29;

    /**
     * Sent as the QQ PayApi serial number; no code in this class changes it.
     */
    public static int serialNumber = 1;
    public static String lastMessage = EMPTY_STRING;
    /**
     * Every listed order field and payCode must be non-empty and the timestamp non-zero; otherwise
     * a timeout toast is shown and no request is sent.
     */
    private static void payByQQ(Context context, CreateOrderBean.Data.QQPay orderBean, String payCode) {
        if (orderBean == null ||
                TextUtils.isEmpty(orderBean.getAppid()) ||
                TextUtils.isEmpty(orderBean.getPrepay_id()) ||
                TextUtils.isEmpty(orderBean.getNonce_str()) ||
                orderBean.getTimestamp() == 0 ||
                TextUtils.isEmpty(orderBean.getMch_id()) ||
                TextUtils.isEmpty(orderBean.getSign()) ||
                TextUtils.isEmpty(payCode)) {
            ToastUtils.showToast(R.string.net_timeOut);
            return;
        }
        final PayApi api = new PayApi();
        api.appId = orderBean.getAppid();
        api.serialNumber = String.valueOf(serialNumber);
        api.callbackScheme = "qwalletYOUR_QQ_APP_ID";
        api.tokenId = orderBean.getPrepay_id();
        api.pubAcc = "";
        api.pubAccHint = "";
        api.nonce = orderBean.getNonce_str();
        api.timeStamp = orderBean.getTimestamp();
        api.bargainorId = orderBean.getMch_id();
        api.sig = orderBean.getSign();
        api.sigType = "HMAC-SHA1";
        // The QQ wallet's answer carries no order code: the result screen queries this one.
        lastMessage = payCode;

        // The instance is keyed by the order's app id, and execApi hands the filled request to the
        // QQ client.
        IOpenApi openApi = OpenApiFactory.getInstance(context, api.appId);
        openApi.execApi(api);
    }

    protected static void aliPayBG(final Activity activity, final String payOrder, String orderNo) {
        // payV2 returns only when the Alipay flow ends; its result map is then passed on with the
        // order number.
        Map<String, String> result = new PayTask(activity).payV2(payOrder, true);
        // The result handler is given by its name as a string, not by reference.
        LooperUtil.dispatch(new PayManagerNew(), "aliPayResultUI", activity, result, orderNo);
    }

    protected static void aliPayResultUI(Activity activity, Map<String, String> result, String orderNo) {
        if (activity == null || result == null) {
            return;
        }
        String resultStatus = result.get("resultStatus");
        // Codes 9000, 8000 and 6004 are not treated as final: each one leads to a server status
        // query. Code 6001 shows the cancel toast, and any other code shows the failure toast.
        if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
            // Without an order number no status query is made and nothing is shown.
            if (!TextUtils.isEmpty(orderNo)) {
                showPayResult(activity, orderNo,false);
            }
        } else {
            if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtils.showToast(R.string.pay_cancel);
            } else {
                PayResultDialog.showToast(activity, false);
            }
        }
    }


    /***
     * 微信支付
     * @param wechatPayCode
     */
    private static void payByWechat(Context context, CreateOrderBean.Data.WechatPay wechatPayCode) {
        PayReq request = new PayReq();
        request.appId = EMPTY_STRING;
        request.partnerId = wechatPayCode.getPartnerid();
        request.prepayId = wechatPayCode.getPrepayid();
        request.packageValue = wechatPayCode.getPackage();
        request.nonceStr = wechatPayCode.getNoncestr();
        request.timeStamp = wechatPayCode.getTimestamp();
        request.sign = wechatPayCode.getSign();
        // Prints every request field except appId to the debug log.
        DebugLog.logDebug("dev","wechat:createWXAPI:"+ request.partnerId+","+request.prepayId+","+request.packageValue+ "," +request.nonceStr+ "," +request.timeStamp+ "," +request.sign);
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, EMPTY_STRING);
        wxApi.sendReq(request);
    }

    /**
     * finish only controls the failure and toast paths: true closes the activity along with the
     * message, false just shows it. A non-empty activity_url opens the web page and finishes the
     * activity in either case.
     */
    public static void showPayResult(Activity activity, String orderNo,boolean finish) {
        // The dialog is dismissed first in each callback branch, before any result UI appears.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        ApiFactory.getBusinessCenterApi()
                .queryOrderStatus(orderNo)
                .enqueue(new Callback<OrderStatusBean>() {
                    @Override
                    public void onFailure(Call<OrderStatusBean> call, Throwable t) {
                        loadingDialog.dismiss();
                        if(finish){
                            OneButtonDialog.showAndFinishActivity(activity, ResourceUtil.getStringRes(R.string.pay_server_err));
                        }else{
                            OneButtonDialog.showMessage(activity, ResourceUtil.getStringRes(R.string.pay_server_err));
                        }

                    }

                    @Override
                    public void onResponse(Call<OrderStatusBean> call, Response<OrderStatusBean> response) {
                        loadingDialog.dismiss();
                        if (!response.isSuccessful() || response.body() == null) {
                            if(finish){
                                OneButtonDialog.showAndFinishActivity(activity, ResourceUtil.getStringRes(R.string.pay_server_err));

                            }else{
                                OneButtonDialog.showMessage(activity, ResourceUtil.getStringRes(R.string.pay_server_err));
                            }
                            return;
                        }
                        OrderStatusBean data = response.body();
                        // The call counts as failed unless the business code is 200 and data is
                        // present, even after an HTTP success.
                        if (data.getData() == null || 200 != data.getCode()) {
                            if(finish){
                                OneButtonDialog.showAndFinishActivity(activity, ResourceUtil.getStringRes(R.string.pay_server_err));
                            }else{
                                OneButtonDialog.showMessage(activity, ResourceUtil.getStringRes(R.string.pay_server_err));
                            }
                            return;
                        }
                        if (TextUtils.isEmpty(data.getData().getActivity_url())) {
                            if(finish){
                                PayResultDialog.finishWithToast(activity, true);
                            }else{
                                PayResultDialog.showToast(activity, true);
                            }

                        } else {
                            WebViewActivity.startActivity(activity, null, data.getData().getActivity_url());
                            activity.finish();
                        }
                    }
                });
    }

    /**
     * The optional fields are passed as empty strings, so createOrderAndPay leaves them out of the
     * request.
     */
    public static void createOrder(final Activity activity, String moeny, int payType,
                                   String useType, String useTypeParam) {
        createOrderAndPay(activity, moeny, payType, useType, useTypeParam, "","","");
    }
    public static void createOrderAndPay(final Activity activity, String moeny, final int payType,
                                         String useType, String useTypeParam,String ceEventPosition,String title,String trigger_number) {
        // 首先检查网络，再检查是否安装了 QQ 和 微信
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(R.string.no_net);
            return;
        }
        if (TYPE_WECHAT == payType) {
            int wxSdkVersion = WXAPIFactory.createWXAPI(activity, EMPTY_STRING).getWXAppSupportAPI();
            // A client that reports a supported API level below this constant is treated as not
            // installed.
            if (wxSdkVersion < 570425345) {
                // 当前手机没有安装微信
                ToastUtils.showToast(R.string.install_wechat);
                return;
            }
        } else if(TYPE_QQ == payType){
            IOpenApi openApi = OpenApiFactory.getInstance(activity, EMPTY_STRING);
            boolean isInstallQQ = openApi.isMobileQQInstalled();
            boolean isSupportOpenApi = openApi.isMobileQQSupportApi("pay");
            if (!isInstallQQ || !isSupportOpenApi) {
                ToastUtils.showToast(R.string.tip_install_qq);
                return;
            }
        }

        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("platform", "2");
        params.put("money", moeny);
        // WeChat sends mode 1 with type 2, Alipay mode 2 with type 1, and QQ mode 3 with type 1.
        // Any other payType sends neither field.
        if (TYPE_WECHAT == payType) {
            // 微信
            params.put("payment_mode", "1");
            params.put("pay_type", "2");
        } else if (TYPE_ALIPAY == payType) {
            // 支付宝
            params.put("payment_mode", "2");
            params.put("pay_type", "1");
        } else if(TYPE_QQ == payType){
            params.put("payment_mode", "3");
            params.put("pay_type", "1");
        }
        // ab_mark is 1 only when the label equals the empty string; a null label gives 2, because
        // TextUtils.equals("", null) is false.
        if (TextUtils.equals(EMPTY_STRING, SettingsHolder.INSTANCE.getLabel())) {
            params.put("ab_mark", "1");
        } else {
            params.put("ab_mark", "2");
        }
        params.put("activity", useType);
        params.put("coupon_id", "coupon_id");
        params.put("activity_mode", useTypeParam);
        params.put("mark", "21");

        PartnerData partnerData = PartnerDataManager.getPartnerData(activity);
        if (partnerData != null) {
            // The token is the encoded concatenation of the app key and partner id. Both
            // channel_code and token are sent only when partner data exists.
            String token = CryptoUtils.encode(partnerData.getAppKey() + "" + partnerData.getPartnalId());
            params.put("channel_code", partnerData.getChannelId() + "");
            params.put("token",token + "");
        }
        params.put("room_id",  "0");
        params.put("room_type","0");
        params.put("udid", PermissionData.getInstance().getPhoneNumber());
        params.put("oaid", OaidHelper.getInstance().getOaid());
        if (!TextUtils.isEmpty(ceEventPosition)){
            params.put("ce_event_position",ceEventPosition);
        }
        if (!TextUtils.isEmpty(title)){
            params.put("title",title);
        }
        if (!TextUtils.isEmpty(trigger_number)){
            params.put("trigger_number",trigger_number);
        }
        // The stored extra_json is read here and cleared at the end of this method, so it goes
        // with this one order only.
        params.put("extra_json", (String) CloudDataStore.readAppPreference("extra_json",EMPTY_STRING));
        params.put("param_pub", PartnerDataManager.buildEncodedPartnerParams());
        // The request runs asynchronously, so the subscriber callbacks run after this method has
        // returned.
        RxUtils.subscribe(IdcSelector.INSTANCE.getBusinessCenterApi().createOrderNew(params),new CommonSubscriber<ApiResponse2<CreateOrderBean.Data>>(){
            @Override
            protected void handHttpExceptionResponse(HttpException2 e) {
                super.handHttpExceptionResponse(e);
                loadingDialog.dismiss();
                // A null exception is reported as a network timeout.
                if (e==null){
                    ToastUtils.showToast(R.string.net_timeOut);
                    return;
                }
                // This one error code opens a RealNameRewardDialog showing the server message and
                // consumption rule; every other error is shown as a toast of its message.
                if (e.getCode()==104100){
                    RealNameRewardDialog realNameRewardDialog = new RealNameRewardDialog(activity);
                    realNameRewardDialog.show();
                    realNameRewardDialog.setTitle("未成年人消费保护");
                    realNameRewardDialog.setHighlightedContent(e.getMessage());
                    realNameRewardDialog.showConsumptionRule(1);
                }else{
                    ToastUtils.showToast(e.getMessage());
                }

            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull ApiResponse2<CreateOrderBean.Data> data) {

                loadingDialog.dismiss();
                if (data.getCode() != 200 || data.getData() == null) {
                    ToastUtils.showToast(R.string.server_err);
                    return;
                }
                CreateOrderBean.Data orderBean = data.getData();
                // When isSecret_pay is set, no payment channel is invoked, and a WebViewActivity
                // caller reloads its page.
                if (orderBean.isSecret_pay()) {//全额购
                    ToastUtils.showToast(EMPTY_STRING);
                    if (activity instanceof WebViewActivity) {
                        ((WebViewActivity) activity).refreshWeb();
                    }
                } else {
                    // Uses the payType chosen at call time; response fields for the other channels
                    // are ignored.
                    if (TYPE_WECHAT == payType) {
                        openWechatUrl(activity, orderBean.getWechat_wap_pay());
                    } else if (TYPE_ALIPAY == payType) {
                        LooperUtil.dispatch(new PayManagerNew(), EMPTY_STRING, activity, orderBean.getAli_app_pay(), orderBean.getPay_code());
                    }else if(TYPE_QQ == payType){
                        payByQQ(activity, orderBean.getQq_app_pay(), orderBean.getPay_code());
                    }
                }
            }
        });
        // Runs right after subscribing, before the response arrives.
        CloudDataStore.putAppPreference("extra_json",EMPTY_STRING);
    }



    public static void payAliUrl(Activity activity, String url) {
        GSLog.info(""+url);
        // The order number passed is empty, so aliPayResultUI would make no status query for this
        // payment.
        LooperUtil.dispatch(new PayManagerNew(),EMPTY_STRING,activity,url,EMPTY_STRING);
    }

    public static void openWechatUrl(Activity activity, String payResult) {
        GSLog.info("--payWx-> " + payResult);
        //是否安装微信
        int wxSdkVersion = WXAPIFactory.createWXAPI(activity, EMPTY_STRING).getWXAppSupportAPI();
        if (wxSdkVersion < 570425345) {
            ToastUtils.showToast(R.string.install_wechat);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payResult));
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // parsed URI.
            activity.startActivity(intent);
        }
    }
}
