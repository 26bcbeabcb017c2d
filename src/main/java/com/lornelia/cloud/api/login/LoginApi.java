/*
 * Builds signed parameter maps and sends the login-related requests. Each parameter builder fills
 * its fields, adds the package channel code and puts auth last, as the encrypted signature of
 * every entry before it. buildCommonParams also adds version, device identifiers, oaid and, when
 * partner data exists, a token, channel_code and param_pub. checkBindStatus and oneKeyLoginYun
 * enqueue Retrofit calls and return them. oneKeyLogin and smsLogin instead fill a DlLoginReq
 * through LoginMode and subscribe through RxUtils to the service chosen by IdcSelector, then map
 * the reply into a OneKeyLoginRes.
 */
package com.lornelia.cloud.api.login;

import app.callback2.OneKeyLoginCallback;
import app.callback2.OneKeyLoginResultCallback;
import app.exception.HttpException2;
import app.log.Logger;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.miit.OaidHelper;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.components.CommonSubscriber;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.data.io.login.AlicomLoginParams;
import com.lornelia.cloud.data.io.login.DlLoginReq;
import com.lornelia.cloud.data.io.login.DlLoginResult;
import com.lornelia.cloud.data.io.login.LoginUserData;
import com.lornelia.cloud.data.io.login.OneKeyLoginRes;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.mode.LoginMode;
import com.lornelia.cloud.util.IdcSelector;
import com.lornelia.cloud.util.PartnerDataManager;
import com.lornelia.cloud.util.PermissionData;
import com.lornelia.cloud.util.RxUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;
import com.lornelia.gamestream.core.api.RetrofitClient;
import app.device.ChannelUtils;
import response.ApiResponse2;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginApi {
    private static final String TAG = "LoginApi";

    public static final String LOGIN_TYPE_3 = "3";

    public static final String LOGIN_TYPE_4 = "4";

    /**
     * relation_id is added only when it is not blank, so a null or blank id is left out of both
     * the request and the signature.
     */
    private Map<String, String> buildBindCheckParams( String platform, String uniqueId,String relation_id) {
        Map<String, String> params = new HashMap<>(5);
        params.put("event", "bind_check");
        params.put("mark", "1");
        params.put("platform", platform);
        params.put("uniqueId", uniqueId);
        if (StringUtils.isNotBlank(relation_id)){
            params.put("relation_id", relation_id);
        }
        addChannelCode(params);

        // The signature is computed after the channel code so that it covers every key above.
        params.put("auth", CryptoUtils.encrypt(SignUtils.buildSignString(params)));

        // only the keys are logged, the values carry signatures and login data
        Logger.logMessage("" + params.keySet());
        return params;
    }

    /**
     * mobile and accessCode are serialized to JSON with Gson and travel as the data field of the
     * common parameters.
     */
    private Map<String, String> buildAlicomLoginParams(String mobile, String accessCode) {
        AlicomLoginParams data = new AlicomLoginParams();
        data.setAccessCode(accessCode);
        data.setMobile(mobile);

        String dataJson = GsonHelper.getGson().toJson(data);

        return buildCommonParams("mobile_login_check", dataJson);

    }

    /**
     * The caller's data string is sent unchanged as the data field, without being re-serialized.
     */
    private Map<String, String> buildOneKeyLoginParams(String data) {
        return buildCommonParams("", data);
    }

    private Map<String, String> buildSmsLoginParams(String mobile, String code) {
        LoginUserData data = new LoginUserData();
        data.setMobile(mobile);
        data.setYzm_code(code);

        String dataJson = GsonHelper.getGson().toJson(data);

        return buildCommonParams("yzm_login", dataJson);
    }

    /**
     * Entry order matters only for auth, which must come after every other put so that the
     * signature covers them all.
     */
    private Map<String, String> buildCommonParams(String event, String dataJson) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("event", event);
        params.put("mark", "1");

        params.put("version", "" + AppInfo.getVersionCode());

        params.put("imei", PermissionData.getInstance().getPhoneNumber());
        params.put("udid", PermissionData.getInstance().getToken());
        params.put("oaid", OaidHelper.getInstance().getOaid());


        // Partner data is optional; when it is null, token, channel_code and param_pub are omitted
        // from both the request and the signature.
        PartnerData pd = PartnerDataManager.getPartnerData(AppInfo.getContext());
        if (pd != null) {
            // token
            String tokenSrc = pd.getAppKey() + "" + pd.getPartnalId();
            String tokenMd5 = CryptoUtils.md5(tokenSrc);
            params.put("token", tokenMd5);
            // channel_code
            String channelCode = pd.getChannelId();
            params.put("channel_code", channelCode);
            // param_pub
            String partParams = PartnerDataManager.buildEncodedPartnerParams();
            params.put("param_pub", partParams);
        }

        addChannelCode(params);

        params.put("data", dataJson);

        params.put("app_version", AppInfo.getVersionName());

        // Here the signature also covers data and app_version, so those two must be put before
        // this line.
        params.put("auth", CryptoUtils.encrypt(SignUtils.buildSignString(params)));

        // only the keys are logged, the values carry signatures and login data
        Logger.logMessage("" + params.keySet());
        return params;
    }

    /**
     * Packs the url, the operation name and the throwable into a DLFailLog, with this class's TAG
     * used as both tag and class name.
     */
    private DLFailLog createFailLog(String url, String operation, Throwable tr) {
        DLFailLog dlFailLog = new DLFailLog(1);
        dlFailLog.setFunctionName(operation);
        dlFailLog.setUrl(url);
        dlFailLog.setThrowable(tr);
        dlFailLog.setTag(TAG);
        dlFailLog.setClassName(TAG);

        return dlFailLog;
    }

    /**
     * The channel code is read from the installed package and is added only when it is not blank.
     */
    private void addChannelCode(Map<String, String> params) {
        String pkgChannelId = ChannelUtils.getChannelCode(DalongApplication.getInstance());
        if (StringUtils.isNotBlank(pkgChannelId)) {
            params.put("", pkgChannelId);
            Logger.logMessage("" + pkgChannelId);
        }
    }


    /**
     * 一键登录
     *
     * @param phone    phone
     * @param yzmCode  yzmCode
     * @param callback callback
     */
    public void oneKeyLogin(final String phone, String yzmCode, final OneKeyLoginCallback callback) {
        DlLoginReq req = new DlLoginReq();
        // The request object returned by fillLoginRequest is the one sent, so the reassignment is
        // required.
        req = LoginMode.fillLoginRequest(req);
        req.setMobile(phone);
        // The yzmCode argument is sent as the access token here, whereas smsLogin sends it as the
        // SMS code.
        req.setAccess_token(yzmCode);

        // callback must not be null: onNext and onError both call it without a check.
        CommonSubscriber<ApiResponse2<DlLoginResult>> subscriber = new CommonSubscriber<ApiResponse2<DlLoginResult>>() {
            @Override
            public void onNext(ApiResponse2<DlLoginResult> t) {
                OneKeyLoginRes ol = new OneKeyLoginRes();
                // Only code 200 with data is a full success, reported as code 10000 with success
                // true, the server's username and password, and the caller's phone number.
                if (t.getCode() == 200 && t.getData() != null) {
                    ol.setCode(10000);
                    ol.setSuccess(true);
                    OneKeyLoginRes.OneKeyLoginResponse response = new OneKeyLoginRes.OneKeyLoginResponse();
                    response.setMobile(phone);
                    response.setUsername(t.getData().getUsername());
                    response.setPwd(t.getData().getPassword());
                    ol.setData(response);
                    callback.onSuccess(ol);
                }else if(t.getCode() == 102 && t.getData()!=null) {
                    ol.setMsg(t.getMsg());
                    callback.onSuccess(ol);
                }else{
                    // Any other code, or 200 or 102 without data, is reported as the generic
                    // server error text.
                    callback.onError(AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onError(Throwable tx) {
                // The base subscriber's handling runs before the caller is told.
                super.onError(tx);
                callback.onError(AppInfo.getContext().getString(R.string.server_err));
            }
        };
        RxUtils.subscribe(IdcSelector.INSTANCE.getApiService().dlOneKeyLogin(req), subscriber);

    }


    /**
     * 检查账号是否绑定
     *
     * @param callback callback
     */
    public Call checkBindStatus(String platform, final String uniqueId, final String relation_id, final OneKeyLoginResultCallback callback) {

        // The event is bind_check, sent to the same endpoint as one-key login.
        Map<String, String> params = buildBindCheckParams(platform, uniqueId,relation_id);
        Call<OneKeyLoginRes> call = ApiFactory.getYunApi().oneKeyLogin(params);
        call.enqueue(new Callback<OneKeyLoginRes>() {
            @Override
            public void onResponse(Call<OneKeyLoginRes> call, Response<OneKeyLoginRes> response) {
                // callback is used without a null check here, although onFailure checks it, so it
                // must be non-null.
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onResult(false, null, DalongApplication.getInstance().getString(R.string.server_err),relation_id);
                    return;
                }

                // Success passes the body with an empty message; relation_id is echoed on every
                // outcome so the caller can match the reply.
                callback.onResult(true, response.body(), "",relation_id);
            }

            @Override
            public void onFailure(Call<OneKeyLoginRes> call, Throwable t) {
                if (callback != null) {
                    // DLException turns the throwable into a user-readable message.
                    callback.onResult(false, null, DLException.getException(DalongApplication.getInstance(), t).getExceptionMsg(),relation_id);
                }
            }
        });

        return call;
    }

    //云电脑登录
    public Call oneKeyLoginYun(String data, final OneKeyLoginCallback callback) {
        Map<String, String> params = buildOneKeyLoginParams(data);
        // The service is created through RetrofitClient rather than ApiFactory, so this request
        // uses that client's configuration.
        LoginService service = RetrofitClient.createServiceYun(LoginService.class);
        Call<OneKeyLoginRes> call = service.oneKeyLogin(params);
        call.enqueue(new Callback<OneKeyLoginRes>() {
            @Override
            public void onResponse(Call<OneKeyLoginRes> call, Response<OneKeyLoginRes> response) {
                // callback must be non-null here, because this handler calls it without a check.
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onError(AppInfo.getContext().getString(R.string.server_err));
                    return;
                }
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<OneKeyLoginRes> call, Throwable t) {
                if (callback != null) {
                    callback.onError(DLException.getException(DalongApplication.getInstance(), t).getExceptionMsg());
                }
            }
        });

        return call;
    }



    //登录
    public void smsLogin(final String phone, String yzmCode, final OneKeyLoginCallback callback){

        DlLoginReq req = new DlLoginReq();
        req = LoginMode.fillLoginRequest(req);
        req.setMobile(phone);
        // Unlike oneKeyLogin, the code travels as the SMS code.
        req.setSms_code(yzmCode);

        // onError is not overridden, so only HTTP exceptions, through handHttpExceptionResponse,
        // reach the callback besides onNext.
        CommonSubscriber<ApiResponse2<DlLoginResult>> subscriber = new CommonSubscriber<ApiResponse2<DlLoginResult>>() {
            @Override
            public void onNext(ApiResponse2<DlLoginResult> t) {
                OneKeyLoginRes ol = new OneKeyLoginRes();
                if (t.getCode() == 200 && t.getData() != null) {
                    ol.setCode(10000);
                    ol.setSuccess(true);
                    OneKeyLoginRes.OneKeyLoginResponse response = new OneKeyLoginRes.OneKeyLoginResponse();
                    response.setMobile(phone);
                    response.setUsername(t.getData().getUsername());
                    response.setPwd(t.getData().getPassword());
                    ol.setData(response);
                    callback.onSuccess(ol);
                }else if(t.getCode() == 102 && t.getData()!=null) {
                    ol.setMsg(t.getMsg());
                    callback.onSuccess(ol);
                }else{
                    callback.onError(AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            protected void handHttpExceptionResponse(HttpException2 exception) {
                super.handHttpExceptionResponse(exception);
                // The exception's own message is shown rather than the generic server error text.
                callback.onError(exception.getMessage());
            }
        };
        RxUtils.subscribe(IdcSelector.INSTANCE.getApiService().dlSMSLogin(req), subscriber);

    }

}
