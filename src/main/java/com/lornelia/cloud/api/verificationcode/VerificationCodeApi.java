/*
 * Wraps the cloud API calls for verification codes and password flows: each request method builds
 * a Retrofit call through ApiFactory.getYunApi(), enqueues it and returns the Call at once, while
 * the outcome arrives later through one of the app.callback2 interfaces. Every response handler
 * separates three outcomes: a 2xx reply with a body, whose own success flag picks the callback
 * branch; an HTTP error or empty body; and a transport failure in onFailure, which is reported
 * with a message string rather than the Throwable. requestVerifyCode, requestCheckCode and
 * requestVoiceVerifyCode also send the device id from IdentityManager and the hourly value from
 * getTimeSign. The private builders fill HashMaps that go out as request fields, and
 * checkResetPwdCode returns its map with an extra key entry on success.
 */
package com.lornelia.cloud.api.verificationcode;

import android.text.TextUtils;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.data.io.verification.VerificationRes;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.util.AnalyticsEvents;
import com.lornelia.cloud.util.ResourceUtil;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;
import com.lornelia.gamestream.core.utils.IdentityManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import app.callback2.BooleanMessageCallback;
import app.callback2.IntStringCallback;
import app.callback2.MapCallback;
import app.callback2.StringStepCallback;
import app.callback2.TwoPartCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 获取验证码
 */
public class VerificationCodeApi {

    /**
     * 获取验证码的 type 值
     */
    public static final String REG_TYPE = "reg";
    public static final String PWD_TYPE = "pwd";
    public static final String MOBILE_TYPE = "mobile";
    public static final String YZM_LOGIN_TYPE = "yzm_login";
    public static final String YZM_MOBILE_CHECK_TYPE = "yzm_mobile_check";
    public static final String YZM_MOBILE_TYPE = "yzm_mobile";
    public static final String YZM_MOBILE_MODIFY_TYPE = "yzm_mobile_modify";
    /**
     * YZM_LOGIN_ALT holds the same string as YZM_LOGIN_TYPE, so once sent the server cannot tell
     * which constant was used.
     */
    public static final String YZM_LOGIN_ALT = "yzm_login";
    public static final String YZM_PWD_TYPE = "yzm_pwd";

    /**
     * The literal -1 that the handlers below pass to onResult equals this value.
     */
    public static final int DEFAULT_ERROR_CODE = -1;
    public static final int ERROR_CODE_TIMEOUT = 10006;

    /**
     * 获取图形验证码
     */
    public Call requestImgCode(String mobile, String yyCode, final StringStepCallback callback) {
        // The type is fixed to "reg", the REG_TYPE value, and the current time in epoch
        // milliseconds is sent as a string argument.
        Call<SimpleResult> call = ApiFactory.getYunApi().getImgCode("reg",String.valueOf(System.currentTimeMillis()),mobile,yyCode, IdentityManager.getUniqueId());
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                // Only a 2xx reply with a parsed body reaches the result checks; the server
                // message goes to onEnd when the body reports success and to onProgress otherwise,
                // so onProgress also carries every error in this method.
                if (response.isSuccessful() && null != response.body()) {
                    SimpleResult result = response.body();
                    if (result.isSuccess() && !TextUtils.isEmpty(result.getStatus() + "")) {
                        if (null != callback) {
                            callback.onEnd(result.getMsg());
                        }
                    } else if (null != callback) {
                        callback.onProgress(result.getMsg());
                    }
                } else {
                    if (null != callback) {
                        // response.message() is the HTTP reason phrase, which can be empty, for
                        // example on HTTP/2 connections.
                        callback.onProgress(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (null != callback) {
                    // Any Throwable, including cancellation of the returned Call, lands here and
                    // is reported only as the generic server error string.
                    callback.onProgress(AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
        // Returning the enqueued Call lets the caller cancel it, and a cancelled call then ends in
        // onFailure.
        return call;
    }

    /**
     * 获取验证码
     */
    public Call requestVerifyCode(String type, String mobile, String sessionKey, String token, final IntStringCallback callback) {
        // Besides type, mobile, sessionKey and token, the request carries the device id and
        // getTimeSign(), which is recomputed on every call so it follows the current hour.
        Call<VerificationRes> call = ApiFactory.getYunApi().getVerifyCode(type, mobile, sessionKey, IdentityManager.getUniqueId(), getTimeSign(), token);
        call.enqueue(new Callback<VerificationRes>() {
            @Override
            public void onResponse(Call<VerificationRes> call, Response<VerificationRes> response) {
                // A rejected body passes the server's own code and message to onResult; an HTTP
                // error or empty body passes -1 with the reason phrase, and onFailure passes -1
                // with the timeout string whatever the Throwable was.
                if (response.isSuccessful() && null != response.body()) {
                    VerificationRes result = response.body();
                    if (callback != null) {
                        if (result.isSuccess()) {
                            callback.onError(result.getMsg());
                        } else {
                            callback.onResult(result.getCode(), result.getMsg());
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onResult(-1, response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<VerificationRes> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(-1, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }

    /**
     * 获取验证码
     */
    public Call requestCheckCode(String type, String mobile, String yzm, final IntStringCallback callback) {
        // Uses the getVerifyCode overload without a token whose reply is a SimpleResult, sending
        // yzm in the position where requestVerifyCode sends sessionKey.
        Call<SimpleResult> call = ApiFactory.getYunApi().getVerifyCode(type, mobile, yzm, IdentityManager.getUniqueId(), getTimeSign());
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (response.isSuccessful() && null != response.body()) {
                    SimpleResult result = response.body();
                    if (result.isSuccess()) {
                        if (callback != null) {
                            callback.onError(result.getMsg());
                        }
                    } else if (callback != null) {
                        // A server-side rejection also reports -1, so callers see the same code
                        // for it as for HTTP and network errors and must rely on the message to
                        // tell them apart.
                        callback.onResult(-1, result.getMsg());
                    }
                } else {
                    if (null != callback) {
                        callback.onResult(-1, response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(-1, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }

    /**
     * 获取语音验证码
     */
    public Call requestVoiceVerifyCode(String mobile, String token, String sessionKey, String src, final IntStringCallback callback) {
        // The type is fixed to "voiceYzm"; token comes before sessionKey here, the reverse of
        // requestVerifyCode, and src is sent last.
        Call<VerificationRes> call = ApiFactory.getYunApi().getVoiceVerifyCode("voiceYzm", mobile, token, sessionKey, IdentityManager.getUniqueId(), getTimeSign(), src);
        call.enqueue(new Callback<VerificationRes>() {
            @Override
            public void onResponse(Call<VerificationRes> call, Response<VerificationRes> response) {
                // With no callback there is nothing to report, so the reply is dropped before any
                // branch is evaluated.
                if (null == callback) {
                    return;
                }
                if (response.isSuccessful() && null != response.body()) {
                    VerificationRes result = response.body();
                    if (result.isSuccess()) {
                        callback.onError(result.getMsg());
                    } else {
                        callback.onResult(result.getCode(), result.getMsg());
                    }

                } else {
                    // Unlike requestVerifyCode, an HTTP error here reports the generic server
                    // error string instead of the reason phrase.
                    callback.onResult(-1, AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<VerificationRes> call, Throwable t) {
                if (null != callback) {
                    // DLException.getException turns the Throwable into the message shown, instead
                    // of the fixed timeout string the other methods use.
                    callback.onResult(-1, DLException.getException(AppInfo.getContext(), t).getExceptionMsg());
                }
            }
        });

        return call;
    }

    /**
     * 重置手机号密码
     *
     * @param mobile        手机号
     * @param newPwd        新密码
     * @param sessionKey    验证码
     */
    private HashMap<String, String> buildResetMobileParams(String mobile, String newPwd, String sessionKey) {
        // Fills the fields type, mobile, yzm and pwd; yzm takes the sessionKey argument and pwd
        // takes newPwd, and a null argument is stored as a null value because HashMap accepts it.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "resetUserMobile");
        params.put("mobile", mobile);
        params.put("yzm", sessionKey);
        params.put("pwd", newPwd);
        return params;
    }

    /**
     * 重置密码
     */
    public Call resetPassword(HashMap<String, String> params, final TwoPartCallback callback) {
        // params is sent as given and read again inside the callback, so any change to its mobile
        // or pwd entries before the reply arrives shows up in what onResult reports.
        Call<SimpleResult> call = ApiFactory.getYunApi().resetPsw(params);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (response.isSuccessful() && null != response.body()) {
                    SimpleResult result = response.body();
                    if (result.isSuccess()) {
                        if (callback != null) {
                            // The pwd entry goes through CryptoUtils.decrypt before being handed
                            // back, so the map must hold pwd in a form decrypt accepts; a missing
                            // mobile or pwd entry makes get return null.
                            callback.onResult(params.get("mobile"), CryptoUtils.decrypt(params.get("pwd")));
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(result.getMsg());
                        }
                    }
                } else {
                    if (callback != null) {
                        // An HTTP error or empty body, like any Throwable in onFailure, reaches
                        // onError as a fixed resource string, so the server's own message is seen
                        // only for rejected bodies.
                        callback.onError(AppInfo.getContext().getString(R.string.server_err));
                    }
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onError(AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }

    /**
     * 构建 verified_reg 请求参数
     */
    private HashMap<String, String> buildVerifiedRegParams(String password) {
        // Entries are added in a fixed order and auth is computed last from
        // SignUtils.buildSignString over the three entries already present, so a field added after
        // that line would not be part of the string passed to buildSignString.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "verified_reg");
        params.put("verified_type", "2");
        params.put("mobile", password);
        params.put("auth", CryptoUtils.encrypt(SignUtils.buildSignString(params)));
        return params;
    }

    /**
     * 发送 verified_reg 校验请求
     *
     * @param verifiedPassword 手机号
     * @param callback         执行回调接口
     */
    public Call verifyPasswordLogin(String verifiedPassword, final BooleanMessageCallback callback) {

        HashMap<String, String> params = buildVerifiedRegParams(verifiedPassword);
        Call<SimpleResult> call = ApiFactory.getYunApi().verifPassword(params);

        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                // Only a body that reports success with status 10000 yields true; a success flag
                // with any other status yields false but, unlike the remaining false paths, logs
                // no analytics error.
                if (response.isSuccessful() && null != response.body()) {
                    SimpleResult result = response.body();
                    if (result.isSuccess()) {
                        if (result.getStatus() == 10000) {
                            if (callback != null) {
                                callback.onResult(true, result.getMsg());
                            }
                            // The send time in epoch milliseconds is stored after the callback
                            // runs, so code in onResult that reads key_send_sms_code_time still
                            // sees the previous value.
                            CloudDataStore.putAppPreference("key_send_sms_code_time", System.currentTimeMillis());
                        } else {
                            if (callback != null) {
                                callback.onResult(false, result.getMsg());
                            }
                        }

                    } else {
                        if (callback != null) {
                            callback.onResult(false, result.getMsg());
                        }
                        // The error event is tagged with the login string resource, the status as
                        // text and the server message; the HTTP and transport paths below pass an
                        // empty status.
                        AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.login), String.valueOf(result.getStatus()), result.getMsg());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, AppInfo.getContext().getString(R.string.server_err));
                    }
                    AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.login), "", AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(false, AppInfo.getContext().getString(R.string.net_timeOut));
                }
                // Every transport failure is logged with an empty status and the timeout text,
                // whether or not a callback was given.
                AnalyticsEvents.buildErrorParams(ResourceUtil.getStringRes(R.string.login), "", AppInfo.getContext().getString(R.string.net_timeOut));
            }
        });
        return call;
    }

    /**
     * 校验验证码
     */
    public Call checkResetPwdCode(String mobile, String sessionKey, String yzm, final MapCallback callback) {
        // params must be final, or effectively final, because the anonymous callback adds to it;
        // the request itself sends only the mobile entry and yzm, with the fixed type
        // resetPwdMobile.
        final HashMap<String, String> params = buildResetMobileParams(mobile, sessionKey, yzm);
        Call<SimpleResult> call = ApiFactory.getYunApi().checkVerifyCode("resetPwdMobile", params.get("mobile"), yzm);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (response.isSuccessful() && null != response.body()) {
                    SimpleResult result = response.body();
                    if (result.isSuccess()) {
                        // On success the server message is stored under key, and the whole map,
                        // still holding type, mobile, yzm and pwd from the builder, goes to
                        // onSuccess.
                        params.put("key", result.getMsg());
                        if (callback != null) {
                            callback.onSuccess(params);
                        }
                    } else if (callback != null) {
                        callback.onError(result.getMsg());
                    }

                } else if (callback != null) {
                    callback.onError(AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onError(AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }

    // 生成sign令牌: 年 - 月 + 日 - 时
    public static String getTimeSign() {
        // The current time is formatted in the default time zone as year-month-day-hour with a
        // 24-hour clock, split at the dashes and combined as year minus month plus day minus hour;
        // for month 12, day 1 and hour 23 that gives year - 12 + 1 - 23, that is year - 34.
        String[] parts = new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date(System.currentTimeMillis())).split("-");
        String sign = (Integer.parseInt(parts[0]) - Integer.parseInt(parts[1]) + Integer.parseInt(parts[2]) - Integer.parseInt(parts[3])) + "";
        // Only the decimal text of that sum is encoded, and since the sum shifts at every hour
        // boundary, each request method above calls getTimeSign afresh instead of keeping a value.
        return CryptoUtils.encode(sign);
    }

}
