/*
 * Wraps account-verification requests to the account API: image, voice and other verification
 * codes, a password check, a reset-code check and a password reset. Each request method builds a
 * Retrofit call, enqueues it and returns it, then maps the outcome onto one of the callback's
 * methods. Transport failures give a localized error text, a non-2xx reply or empty body gives the
 * server-error text, and a body-level failure gives the server's message. Code requests also send
 * the device id from IdentityManager and the token from getHourlyToken. checkResetPwdCode hands
 * back its parameter map, with a server-issued key added, in the shape resetPassword reads.
 */
package com.lornelia.cloud.verification;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.callback.BooleanStatusCallback;
import com.lornelia.cloud.callback.IntStringCallback;
import com.lornelia.cloud.callback.TextActionCallback;
import com.lornelia.cloud.callback.TextMapCallback;
import com.lornelia.cloud.callback.TextPairCallback;
import com.lornelia.cloud.data.io.verification.VerificationRes;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.dlbaselib.util.CryptoUtil;
import com.lornelia.dlbaselib.util.ParamSigner;
import com.lornelia.gamestream.core.utils.IdentityManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class AccountVerifyService {

    //type
    public static final String REG_TYPE = "reg";   //注册验证码类型
    public static final String PWD_TYPE = "pwd";//重置密码类型
    public static final String MOBILE_TYPE = "mobile";
    public static final String YZM_LOGIN_TYPE = "yzm_login";  //获取验证码进行登录
    public static final String YZM_MOBILE_CHECK_TYPE = "yzm_mobile_check"; //修改手机号获取原手机号验证码
    public static final String YZM_MOBILE_TYPE = "yzm_mobile";//修改手机号新手机号验证码
    public static final String YZM_MOBILE_MODIFY_TYPE = "yzm_mobile_modify";

    /**
     * Holds the same string as YZM_LOGIN_TYPE, so the two constants are interchangeable wherever a
     * type is passed.
     */
    public static final String YZM_LOGIN_ALT_TYPE = "yzm_login";
    public static final String YZM_PWD_TYPE = "yzm_pwd";

    //code
    public static final int FAILURE_CODE = -1;
    public static final int SPECIAL_STATUS_CODE = 10006;

    /**
     * 获取图片验证码
     */
    public Call getImgCode(String auth, String version, final TextActionCallback callback) {
        // Always requests with REG_TYPE. The current time in milliseconds goes in as the second
        // argument, so consecutive requests differ.
        Call<SimpleResult> call = ApiClient.getAccountApi().getImgCode(REG_TYPE, String.valueOf(System.currentTimeMillis()), auth, version, IdentityManager.getUniqueId());
        call.enqueue(new retrofit2.Callback<SimpleResult>() {
            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if(callback != null){
                    callback.onSecondText(AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if(!response.isSuccessful() || response.body() == null){
                    if(callback != null){
                        callback.onSecondText(AppInfo.getContext().getString(R.string.server_err));
                    }
                    return;
                }
                boolean isSuccess = response.body().isSuccess();
                if(isSuccess){
                    // This branch is only reached when isSuccess is true. Status 10001 goes to
                    // onFirstText and any other status goes to onThirdText. When isSuccess is
                    // false, the server's message goes to onSecondText.
                    String status = "" + response.body().getStatus();
                    if(!TextUtils.isEmpty(status)){
                        String msg = response.body().getMsg();
                        if(status.equals("10001")){
                            if(callback != null){
                                callback.onFirstText(msg);
                            }
                        }else {
                            if(callback != null){
                                callback.onThirdText(msg);
                            }
                        }
                    }
                }else if(callback != null){
                    callback.onSecondText(response.body().getMsg());
                }
            }
        });
        return call;
    }

    /**
     * 获取语音验证码
     */
    public Call getVoiceVerifyCode(String auth, String authpwd, String extra, String version, final IntStringCallback callback) {
        // Uses the fixed request type "voiceYzm" and, unlike getVerifyCode, also sends extra and
        // version. The hourly token is computed here, when the call is built, not when it is sent.
        Call<VerificationRes> call = ApiClient.getAccountApi().getVoiceVerifyCode("voiceYzm", auth, authpwd, extra, IdentityManager.getUniqueId(), getHourlyToken(), version);
        call.enqueue(new retrofit2.Callback<VerificationRes>() {
            @Override
            public void onResponse(Call<VerificationRes> call, Response<VerificationRes> response) {
                // Returns before looking at the response when no callback is given.
                if (callback == null) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onCodeMessage(FAILURE_CODE, AppInfo.getContext().getString(R.string.server_err));
                    return;
                }
                VerificationRes res = response.body();
                if (res.isSuccess()) {
                    callback.onText(res.getMsg());
                } else {
                    // Only this branch passes the server's own code. HTTP and empty-body failures
                    // use FAILURE_CODE instead.
                    callback.onCodeMessage(res.getCode(), res.getMsg());
                }

            }

            @Override
            public void onFailure(Call<VerificationRes> call, Throwable t) {
                if (callback != null) {
                    // DLException turns the throwable into a display message, where the other
                    // methods use the fixed timeout text.
                    callback.onCodeMessage(FAILURE_CODE, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
                }
            }
        });
        return call;
    }

    /**
     * 获取验证码
     */
    public Call getVerifyCode(String type, String auth, String authpwd, final IntStringCallback callback) {
        // type is passed straight through, so any of the string constants above can be used. The
        // reply is a SimpleResult, so every failure reports FAILURE_CODE and never a server code.
        Call<SimpleResult> call = ApiClient.getAccountApi().getVerifyCode(type, auth, authpwd, IdentityManager.getUniqueId(), getHourlyToken());
        call.enqueue(new retrofit2.Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    if (callback != null) {
                        callback.onCodeMessage(FAILURE_CODE, AppInfo.getContext().getString(R.string.server_err));
                    }
                    return;
                }
                SimpleResult result = response.body();
                if (result.isSuccess()) {
                    if (callback != null) {
                        callback.onText(result.getMsg());
                    }
                } else {
                    if (callback != null) {
                        callback.onCodeMessage(FAILURE_CODE, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onCodeMessage(FAILURE_CODE, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }

    public Call getVerifyCodeWithExtra(String type, String auth, String authpwd, String extra, final IntStringCallback callback) {
        // Calls the getVerifyCode overload that takes extra as a sixth argument and returns
        // VerificationRes. This lets a body-level failure report the server's code, as in
        // getVoiceVerifyCode.
        Call<VerificationRes> call = ApiClient.getAccountApi().getVerifyCode(type, auth, authpwd, IdentityManager.getUniqueId(), getHourlyToken(), extra);
        call.enqueue(new retrofit2.Callback<VerificationRes>() {
            @Override
            public void onResponse(Call<VerificationRes> call, Response<VerificationRes> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    if (callback != null) {
                        callback.onCodeMessage(FAILURE_CODE, AppInfo.getContext().getString(R.string.server_err));
                    }
                    return;
                }
                VerificationRes res = response.body();
                if(callback != null) {
                    if (res.isSuccess()) {
                        callback.onText(res.getMsg());
                    } else {
                        callback.onCodeMessage(res.getCode(), res.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<VerificationRes> call, Throwable t) {
                if (callback != null) {
                    callback.onCodeMessage(FAILURE_CODE, AppInfo.getContext().getString(R.string.net_timeOut));
                }

            }
        });
        return call;
    }

    /**
     * The callback gets true only when the body reports success and its status is exactly 10000. A
     * successful body with any other status still yields false with the server's message.
     */
    public Call verifyPassword(String auth, final BooleanStatusCallback callback) {
        HashMap<String, String> params = buildVerifiedRegParams(auth);
        Call<SimpleResult> call = ApiClient.getAccountApi().verifPassword(params);
        call.enqueue(new retrofit2.Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    if (callback != null) {
                        callback.onResult(false, AppInfo.getContext().getString(R.string.server_err));
                    }
                    return;
                }
                SimpleResult result = response.body();
                if (result.isSuccess()) {
                    if (result.getStatus() == 10000) {
                        if (callback != null) {
                            callback.onResult(true, result.getMsg());
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false, result.getMsg());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, result.getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(false, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }

    /**
     * Only the mobile entry (taken from authpwd) and extra are sent here. On success the server's
     * message is stored under key, and the same map, now holding type, mobile, yzm, pwd and key,
     * goes to onMap.
     */
    public Call checkResetPwdCode(String authpwd, String pwdmobile, String extra, final TextMapCallback callback) {
        // The map is final so the anonymous callback can capture it. The callback adds key to it
        // after the reply arrives.
        final HashMap<String, String> params = buildResetMobileParams(authpwd, pwdmobile, extra);
        Call<SimpleResult> call = ApiClient.getAccountApi().checkVerifyCode("resetPwdMobile", params.get("mobile"), extra);
        call.enqueue(new retrofit2.Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    if (callback != null) {
                        callback.onText(AppInfo.getContext().getString(R.string.server_err));
                    }
                    return;
                }
                SimpleResult result = response.body();
                if (result.isSuccess()) {
                    // The server's message is used here as a data value, not as display text.
                    params.put("key", result.getMsg());
                    if (callback != null) {
                        callback.onMap(params);
                    }
                } else {
                    if (callback != null) {
                        callback.onText(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onText(AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }


    /**
     * Sends params as given. On success it reads mobile and pwd back from the same map, so the map
     * must hold both, as the one from checkResetPwdCode does. pwd is passed through
     * CryptoUtil.encryptPassword before it reaches the callback, while mobile is returned as is.
     */
    public Call resetPassword(final HashMap<String, String> params, final TextPairCallback callback) {
        Call<SimpleResult> call = ApiClient.getAccountApi().resetPsw(params);
        call.enqueue(new retrofit2.Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    if (callback != null) {
                        callback.onText(AppInfo.getContext().getString(R.string.server_err));
                    }
                    return;
                }
                SimpleResult result = response.body();
                if (result.isSuccess()) {
                    if(callback != null) {
                        callback.onStringPair(params.get("mobile"), CryptoUtil.encryptPassword(params.get("pwd")));
                    }
                } else {
                    if(callback != null) {
                        callback.onText(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if(callback != null) {
                    callback.onText(AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;

    }

    /**
     * Maps authpwd to mobile and pwdmobile to pwd. extra is used twice: as yzm here and as its own
     * argument in checkResetPwdCode. No auth field is added to this map.
     */
    private HashMap<String, String> buildResetMobileParams(String authpwd, String pwdmobile, String extra) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("type", "resetUserMobile");
        params.put("mobile", authpwd);
        params.put("yzm", extra);
        params.put("pwd", pwdmobile);
        return params;
    }

    private HashMap<String, String> buildVerifiedRegParams(String auth) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("type", "verified_reg");
        params.put("verified_type", "2");
        params.put("mobile", auth);
        // Auth is signed over type, verified_type and mobile only, because it is inserted last;
        // the returned map has four entries.
        params.put("auth", CryptoUtil.encrypt(ParamSigner.sign(params)));
        return params;
    }


    /**
     * Builds a value that changes each hour. The local year, month, day and hour are parsed out of
     * the formatted text and combined as year − month + day − hour, then encoded with
     * CryptoUtil.encode. Integer.parseInt drops leading zeros, so "09" counts as 9. For month 3,
     * day 10 and hour 7 the sum is year − 3 + 10 − 7, which equals the year. The device's clock
     * and default time zone are used, so devices in different zones can produce different tokens
     * at the same instant.
     */
    public static String getHourlyToken() {
        // HH is the 0–23 hour, so the token changes at each hour boundary. The dashes in the
        // pattern are what split separates on below.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd-HH");
        String format = sf.format(new Date(System.currentTimeMillis()));
        String[] split = format.split("-");
        int rand1 = Integer.parseInt(split[0]);
        int rand2 = Integer.parseInt(split[1]);
        int rand3 = Integer.parseInt(split[2]);
        int rand4 = Integer.parseInt(split[3]);
        String rand = String.valueOf(rand1 - rand2 + rand3 - rand4);
        return CryptoUtil.encode(rand);
    }


}
