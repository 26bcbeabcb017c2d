/*
 * Performs a two-step OAuth exchange for third-party login: getAccessToken trades an authorization
 * code for an access token and openid, and getUserInfo uses those two values to fetch the profile.
 * Both requests receive the raw body as a String, and each handler picks a Gson target by
 * searching the text for the substrings access_token or errcode. Malformed JSON, missing fields,
 * unmatched bodies and HTTP failures all collapse into the same login-failed text, while a parsed
 * error adds its code and message. Each method returns the enqueued Call so the caller can cancel
 * it.
 */
package com.lornelia.cloud.api.login;

import android.text.TextUtils;

import com.lornelia.base.io.exception.DLException;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.components.DalongApplication;
import com.lornelia.cloud.data.io.login.WechatAccessCodeRes;
import com.lornelia.cloud.data.io.login.WechatErrorRes;
import com.lornelia.cloud.data.io.login.WechatUserInfoRes;
import com.lornelia.cloud.mode.ApiFactory;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import app.callback2.WechatAccessCallback;
import app.callback2.WechatUserInfoCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 微信登录
 */
public class WechatLoginApi {

    /**
     * The grant type is fixed to authorization_code; only the code changes between calls.
     */
    private Map<String, String> buildAccessTokenParams(String code) {
        Map<String, String> params = new HashMap<>(4);
        params.put("appid", "");
        params.put("secret", "");
        params.put("code", code);
        params.put("grant_type", "authorization_code");

        return params;
    }

    /**
     * Both values come from a successful getAccessToken result.
     */
    private Map<String, String> buildUserInfoParams(String accessToken, String openId) {
        Map<String, String> params = new HashMap<>(2);
        params.put("access_token", accessToken);
        params.put("openid", openId);

        return params;
    }

    public Call getAccessToken(String code, final WechatAccessCallback callback) {
        Map<String, String> params = buildAccessTokenParams(code);
        Call<String> call = ApiFactory.getWechatApi().getWxLoginToken(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (callback == null) {
                    return;
                }

                // An HTTP error status or a null body falls to the generic failure at the end.
                if (response.isSuccessful() && response.body() != null) {
                    WechatAccessCodeRes accessCodeRes;
                    WechatErrorRes errorRes;
                    String responseBody = response.body();
                    // The substring test runs before any parsing and looks anywhere in the text,
                    // so a body containing both words is parsed as a token response.
                    if (responseBody.contains("access_token")) {
                        try {
                            accessCodeRes = GsonHelper.getGson().fromJson(responseBody, WechatAccessCodeRes.class);
                            // Both the token and the openid must be non-empty, since getUserInfo
                            // needs both.
                            if (accessCodeRes != null && !TextUtils.isEmpty(accessCodeRes.getAccess_token()) && !TextUtils.isEmpty(accessCodeRes.getOpenid())) {
                                callback.onResult(true, accessCodeRes, "");
                            } else {
                                callback.onResult(false, null, DalongApplication.getInstance().getString(R.string.wechat_login_failed));
                            }

                        } catch (JsonSyntaxException exception) {
                            // A parse failure is only printed and then reported as a plain login
                            // failure.
                            exception.printStackTrace();
                            callback.onResult(false, null, DalongApplication.getInstance().getString(R.string.wechat_login_failed));
                        }


                    } else if (responseBody.contains("errcode")) {
                        try {
                            errorRes = GsonHelper.getGson().fromJson(responseBody, WechatErrorRes.class);
                            // Code and message are appended with single spaces: errcode "E1" and
                            // errmsg "bad code" give "<failed text> E1 bad code".
                            if (errorRes != null && !TextUtils.isEmpty(errorRes.getErrcode()) && !TextUtils.isEmpty(errorRes.getErrmsg())) {
                                callback.onResult(false, null, DalongApplication.getInstance().getString(R.string.wechat_login_failed) + " " + errorRes.getErrcode() + " " + errorRes.getErrmsg());
                            } else {
                                callback.onResult(false, null, DalongApplication.getInstance().getString(R.string.wechat_login_failed));
                            }
                        } catch (JsonSyntaxException exception) {
                            callback.onResult(false, null, DalongApplication.getInstance().getString(R.string.wechat_login_failed));
                        }


                    } else {
                        // A body with neither marker is treated as a failure without any detail.
                        callback.onResult(false, null, DalongApplication.getInstance().getString(R.string.wechat_login_failed));
                    }

                } else {
                    callback.onResult(false, null, DalongApplication.getInstance().getString(R.string.wechat_login_failed));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(false, null, DLException.getException(DalongApplication.getInstance(), t).getExceptionMsg());
                }
            }
        });

        return call;
    }

    public Call getUserInfo(final String accessToken, final String openId, final WechatUserInfoCallback callback) {
        Map<String, String> params = buildUserInfoParams(accessToken, openId);
        Call<String> call = ApiFactory.getWechatApi().getWxUserInfo(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (callback == null) {
                    return;
                }

                if (response.isSuccessful() && response.body() != null) {
                    WechatErrorRes errorRes;
                    WechatUserInfoRes userInfoRes;
                    String responseBody = response.body();
                    // Here the error marker is checked first, and any other body is taken as a
                    // profile.
                    if (responseBody.contains("errcode")) {
                        try {
                            errorRes = GsonHelper.getGson().fromJson(responseBody, WechatErrorRes.class);
                            if (errorRes != null && !TextUtils.isEmpty(errorRes.getErrcode()) && !TextUtils.isEmpty(errorRes.getErrmsg())) {
                                callback.onResult(false, null, DalongApplication.getInstance().getString(R.string.wechat_login_failed) + " " + errorRes.getErrcode() + " " + errorRes.getErrmsg());
                            } else {
                                callback.onResult(false, null, DalongApplication.getInstance().getString(R.string.wechat_login_failed));
                            }
                        } catch (JsonSyntaxException exception) {
                            callback.onResult(false, null, DalongApplication.getInstance().getString(R.string.wechat_login_failed));
                        }

                    } else {
                        try {
                            userInfoRes = GsonHelper.getGson().fromJson(responseBody, WechatUserInfoRes.class);
                            // Only non-null is checked; no profile field is required.
                            if (userInfoRes != null) {
                                // The token is copied into the result, so the caller receives it
                                // together with the profile.
                                userInfoRes.setAccess_token(accessToken);
                                callback.onResult(true, userInfoRes, "");
                            } else {
                                callback.onResult(false, null, DalongApplication.getInstance().getString(R.string.wechat_login_failed));
                            }
                        } catch (JsonSyntaxException exception) {
                            callback.onResult(false, null, DalongApplication.getInstance().getString(R.string.wechat_login_failed));
                        }

                    }


                } else {
                    callback.onResult(false, null, DalongApplication.getInstance().getString(R.string.wechat_login_failed));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // callback is called without a null check, so it must be non-null when the request
                // fails.
                callback.onResult(false, null, DLException.getException(DalongApplication.getInstance(), t).getExceptionMsg());
            }
        });

        return call;
    }
}
