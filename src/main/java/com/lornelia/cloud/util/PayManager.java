/*
 * Starts in-app payments through WeChat, Alipay or QQ Wallet, then asks the server for the
 * outcome. requestPay checks the network and, for WeChat and QQ, that the app can pay. It posts a
 * signed order request and, based on the pay type in the reply, sends a WeChat PayReq, hands the
 * Alipay order to LooperUtil.dispatch, or launches a QQ PayApi. aliPayBG runs the Alipay SDK and
 * sends its result map by name to aliPayResultUI, which calls checkPayStatus; that method queries
 * the server by pay code and shows success, opens a web page, or shows an error dialog. The static
 * serialSeq and pendingPayCode carry QQ payment data.
 */
package com.lornelia.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import app.config.SettingsHolder;

import com.alipay.sdk.app.PayTask;
import com.lornelia.cloud.App;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.miit.OaidHelper;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.bean.PayData;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.cloud.wiget.dialog.OneButtonDialog;
import com.lornelia.cloud.wiget.dialog.PayResultDialog;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayManager {

    /**
     * Pay type codes are sent to the server as "paytype", and requestPay compares them against the
     * paytype in the server's reply to pick a payment channel.
     */
    public static final int PAY_TYPE_WECHAT = 31;
    public static final int PAY_TYPE_ALIPAY = 32;
    public static final int PAY_TYPE_QQ = 29;

    public static final String EMPTY = "";
    /**
     * Public mutable counter; its value, as a string, becomes the QQ PayApi serial number.
     */
    public static int serialSeq = 1;
    /**
     * Holds the pay code of the most recently launched QQ payment; it is assigned only in payByQq,
     * just before the QQ app is called.
     */
    public static String pendingPayCode = EMPTY;

    private static void payByQq(Context context, PayData.QPayInfo qPayInfo,String payCode) {
        // When any required QQ field or the pay code is empty, or timeStamp is 0, a timeout toast
        // is shown and nothing is launched; pendingPayCode then keeps its previous value.
        if (qPayInfo == null || TextUtils.isEmpty(qPayInfo.getAppId())
                || TextUtils.isEmpty(qPayInfo.getTokenId())
                || TextUtils.isEmpty(qPayInfo.getNonce())
                || qPayInfo.getTimeStamp() == 0
                || TextUtils.isEmpty(qPayInfo.getBargainorId())
                || TextUtils.isEmpty(qPayInfo.getSign())
                || TextUtils.isEmpty(qPayInfo.getSignType())
                || TextUtils.isEmpty(payCode)) {
            showToast(context, getStringRes(context, R.string.net_timeOut));
            return;
        }
        PayApi api = new PayApi();
        api.appId = qPayInfo.getAppId();
        api.serialNumber = "" + serialSeq;
        api.callbackScheme = "qwalletYOUR_QQ_APP_ID";
        api.tokenId = qPayInfo.getTokenId();
        // pubAcc and pubAccHint are optional, so null becomes an empty string instead of being
        // passed to the SDK.
        api.pubAcc = qPayInfo.getPubAcc() == null ? EMPTY : qPayInfo.getPubAcc();
        api.pubAccHint = qPayInfo.getPubAccHint() == null ? EMPTY : qPayInfo.getPubAccHint();
        api.nonce = qPayInfo.getNonce();
        api.timeStamp = qPayInfo.getTimeStamp();
        api.bargainorId = qPayInfo.getBargainorId();
        api.sig = qPayInfo.getSign();
        api.sigType = qPayInfo.getSignType();
        // Set only after validation has passed, so a rejected order never overwrites the code of
        // an earlier QQ payment.
        pendingPayCode = payCode;

        IOpenApi qPayApi = OpenApiFactory.getInstance(context, api.appId);
        qPayApi.execApi(api);
    }

    /**
     * With a non-empty code the order string arrives encrypted and is decrypted first; with an
     * empty code it is passed to Alipay as it is. payV2 blocks until the Alipay flow ends and
     * returns a map keyed by resultStatus, which is then sent by name to aliPayResultUI.
     */
    protected static void aliPayBG(Activity context, String json,String code) {
        String dataString = json;
        if (!TextUtils.isEmpty(code)) {
            dataString = CryptoUtils.decrypt(json);
        }
        Map<String, String> result = new PayTask(context).payV2(dataString, true);
        LooperUtil.dispatch(new PayManager(),"aliPayResultUI",context,result,code);
    }

    protected static void aliPayResultUI(Activity context, Map<String, String> result,String code) {
        // A null activity or result map shows nothing.
        if(context == null || result==null){
            return;
        }
        String resultStatus = result.get("resultStatus");
        // Status 9000, 8000 or 6004 leads to a server check when a pay code exists; 6001 shows the
        // cancel toast; any other value, for example "4000", shows the failure dialog. An empty
        // code with a passing status shows nothing at all.
        if (!"9000".equals(resultStatus) && !"8000".equals(resultStatus) && !"6004".equals(resultStatus)) {
            if ("6001".equals(resultStatus)) {
                showToast(context, getStringRes(context, R.string.pay_cancel));
            } else {
                PayResultDialog.showToast(context, false);
                return;
            }
        } else {
            if (!TextUtils.isEmpty(code)) {
                checkPayStatus(context, code, false);
            }
        }
    }

    /**
     * All six order fields come from the server encrypted and are decrypted one by one into the
     * PayReq; nothing here records the pay code, which requestPay caches before calling this
     * method.
     */
    private static void payByWechat(Context context, PayData.WechatData wechatData) {
        PayReq request = new PayReq();
        request.appId = EMPTY;
        request.partnerId = CryptoUtils.decrypt(wechatData.getPartnerid());
        request.prepayId = CryptoUtils.decrypt(wechatData.getPrepayid());
        request.packageValue = CryptoUtils.decrypt(wechatData.getPackages());
        request.nonceStr = CryptoUtils.decrypt(wechatData.getNoncestr());
        request.timeStamp = CryptoUtils.decrypt(wechatData.getTimestamp());
        request.sign = CryptoUtils.decrypt(wechatData.getSign());
        DebugLog.logWarning("ming", "wechat:createWXAPI:" + request.partnerId
                + ","
                + request.prepayId
                + ","
                + request.packageValue
                + ","
                + request.nonceStr
                + ","
                + request.timeStamp
                + ","
                + request.sign
        );
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, EMPTY);
        msgApi.sendReq(request);
    }

    /**
     *  查询支付结果
     */
    public static void checkPayStatus(final Activity activity, String code, final boolean finishWhenSuccess) {
        // Query for the payment result of one pay code; the device model and fixed device type go
        // with it.
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("type", "getPayRes");
        mapParam.put("paycode", code);
        // The model name is URL-encoded using the platform default charset, so spaces and symbols
        // survive as a parameter.
        mapParam.put("devname", URLEncoder.encode(android.os.Build.MODEL));
        mapParam.put("devtype", App.getFixedValue());
        // The signature covers every entry already in the map, so "auth" must be added last; a
        // parameter put after this line would not be signed.
        mapParam.put("auth", CryptoUtils.sign(SignUtils.buildSignString(mapParam)));
        // The dialog is shown for the whole request and is dismissed first in both callbacks.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        ApiFactory.getYunApi().payStatus(mapParam)
                .enqueue(new Callback<SimpleResult>() {
                    @Override
                    public void onFailure(Call<SimpleResult> call, Throwable t) {
                        loadingDialog.dismiss();
                        // finishWhenSuccess also decides whether the error dialog closes the
                        // activity, so failure and success behave the same way.
                        if (finishWhenSuccess) {
                            OneButtonDialog.showAndFinishActivity(activity, getStringRes(activity, R.string.pay_server_err));
                        } else {
                            OneButtonDialog.showMessage(activity, getStringRes(activity, R.string.pay_server_err));
                        }
                    }

                    @Override
                    public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                        loadingDialog.dismiss();
                        if (response.isSuccessful() && response.body() != null) {
                            SimpleResult result = response.body();
                            if (result.isSuccess()) {
                                // A successful result without a URL shows the success dialog; with
                                // a URL, the activity is finished first when finishWhenSuccess is
                                // set, and the URL opens in WebViewActivity.
                                if (TextUtils.isEmpty(result.getUrl())) {
                                    if (finishWhenSuccess) {
                                        PayResultDialog.finishWithToast(activity, true);
                                    } else {
                                        PayResultDialog.showToast(activity, true);
                                    }
                                } else {
                                    if (finishWhenSuccess) {
                                        activity.finish();
                                    }
                                    WebViewActivity.startActivity(activity, null, result.getUrl());
                                }
                                // Leaves before the shared error path below; an HTTP failure, a
                                // null body or a result that is not a success all end in the
                                // server-error dialog.
                                return;
                            }
                        }
                        if (finishWhenSuccess) {
                            OneButtonDialog.showAndFinishActivity(activity, getStringRes(activity, R.string.pay_server_err));
                        } else {
                            OneButtonDialog.showMessage(activity, getStringRes(activity, R.string.pay_server_err));
                        }
                    }
                });
    }

    private static String getStringRes(Context context, int resId) {
        // Returns EMPTY for a null context, which showToast then ignores, so callers need no null
        // checks.
        if (context == null) {
            return EMPTY;
        }
        return context.getResources().getString(resId);
    }


    /**
     * The flow is: check the network, check the payment app, show a loader, post the signed order,
     * then start the channel named in the reply. Any early return happens before a request is
     * made.
     */
    public static void requestPay(final Activity activity, final String money, final int payType, String goodType, String webGoType) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showToast(activity, getStringRes(activity, R.string.no_net));
            return;
        }
        if (payType == PAY_TYPE_WECHAT) {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, EMPTY);
            // WeChat must report a supported API level of at least 570425345; otherwise an
            // install-WeChat toast is shown and no order is created.
            if (msgApi.getWXAppSupportAPI() < 570425345) {
                showToast(activity, getStringRes(activity, R.string.install_wechat));
                return;
            }
        } else if (payType == PAY_TYPE_QQ) {
            IOpenApi qPayApi = OpenApiFactory.getInstance(activity, EMPTY);
            // QQ must be both installed and report support for the "pay" API before an order is
            // placed.
            if (!qPayApi.isMobileQQInstalled() || !qPayApi.isMobileQQSupportApi("pay")) {
                showToast(activity, getStringRes(activity, R.string.tip_install_qq));
                return;
            }
        }
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("type", "buy_recharge");
        mapParam.put("uname", (String) CloudDataStore.readPreference(activity, "UserPhoneNum",EMPTY));
        mapParam.put("passwd", (String) CloudDataStore.readPreference(activity, "",EMPTY));
        mapParam.put("paytype", payType + "");
        mapParam.put("money", money);
        mapParam.put("activity", goodType);
        mapParam.put("act_mode", webGoType + "");
        mapParam.put("room_id", "0");
        mapParam.put("room_type", "0");
        mapParam.put("udid", PermissionData.getInstance().getPhoneNumber());
        mapParam.put("oaid", OaidHelper.getInstance().getOaid());
        // An empty settings label sends mark "28"; any other label sends "21".
        if (TextUtils.equals("",SettingsHolder.INSTANCE.getLabel())) {
            mapParam.put("mark", "28");
        }else {
            mapParam.put("mark", "21");
        }
        PartnerData partnerData = PartnerDataManager.getPartnerData(activity);
        // Partner data is optional; when it exists, channel_code and a token are added, the token
        // being the MD5 of the app key followed by the partner id.
        if (partnerData != null) {
            String tokenMd5 = CryptoUtils.md5(partnerData.getAppKey() + "" + partnerData.getPartnalId());
            mapParam.put("channel_code", partnerData.getChannelId() + "");
            mapParam.put("token", tokenMd5 + "");
        }
        mapParam.put("param_pub", PartnerDataManager.buildEncodedPartnerParams());
        // Signed last, for the same reason as in checkPayStatus: every parameter above is covered
        // by "auth".
        mapParam.put("auth", CryptoUtils.sign(SignUtils.buildSignString(mapParam)));
        ApiFactory.getYunApi().pay(mapParam)
                .enqueue(new Callback<PayData>() {
                    @Override
                    public void onFailure(Call<PayData> call, Throwable t) {
                        loadingDialog.dismiss();
                        showToast(activity, getStringRes(activity, R.string.net_timeOut));
                    }

                    @Override
                    public void onResponse(Call<PayData> call, Response<PayData> response) {
                        loadingDialog.dismiss();
                        if (response.isSuccessful() && response.body() != null) {
                            PayData payData = response.body();
                            if (payData.isSuccess()) {
                                // The branch follows the paytype in the server reply, not the
                                // requested payType; an unknown type does nothing beyond
                                // dismissing the loader.
                                if (PAY_TYPE_WECHAT == payData.getPaytype()) {
                                    // The WeChat pay code is stored under "PayCode_Key" before
                                    // WeChat starts, because payByWechat keeps no code of its own.
                                    AppCacheUtil.putString("PayCode_Key", payData.getPaycode());
                                    payByWechat(activity, payData.getWxdata());
                                } else if (PAY_TYPE_ALIPAY == payData.getPaytype()) {
                                    // Passes the activity, the encrypted Alipay order and the pay
                                    // code, the same argument shape that aliPayBG takes.
                                    LooperUtil.dispatch(new PayManager(),EMPTY, activity, payData.getAlipaydata(),payData.getPaycode());
                                } else if (PAY_TYPE_QQ == payData.getPaytype()) {
                                    payByQq(activity, payData.getqPayInfo(), payData.getPaycode());
                                }
                            } else {
                                // A server message that is empty or null shows nothing, because
                                // showToast skips empty text.
                                showToast(activity, payData.getMsg());
                            }
                        } else {
                            showToast(activity, getStringRes(activity, R.string.server_err));
                        }
                    }
                });
    }

    /**
     * Sends a raw order string with an empty pay code; in aliPayBG and aliPayResultUI an empty
     * code means no decryption and no server status check.
     */
    public static void payByOrderString(Activity activity, String data) {
        GSLog.info(""+data);
        LooperUtil.dispatch(new PayManager(),EMPTY,activity,data,EMPTY);
    }

    public static void payByWxUrl(Activity aty, String param) {
        GSLog.info("--payWx-> "+param);
        IWXAPI msgApi = WXAPIFactory.createWXAPI(aty, EMPTY);
        // Uses the same minimum WeChat API level as requestPay before handing the URL over.
        if (msgApi.getWXAppSupportAPI() < 570425345) {
            showToast(aty, getStringRes(aty, R.string.install_wechat));
            return;
        }
        Intent intent1 = new Intent();
        // The parameter is parsed as a URI and opened with ACTION_VIEW, so whichever app handles
        // that URI takes over; an unparseable value is not checked here.
        intent1.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(param);
        intent1.setData(content_url);
        aty.startActivity(intent1);
    }

    private static void showToast(Context context, String msg) {
        // Empty messages and a null context are ignored silently, so callers can pass the result
        // of getStringRes directly.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
