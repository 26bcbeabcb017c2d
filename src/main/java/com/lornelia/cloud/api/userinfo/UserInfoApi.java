package com.lornelia.cloud.api.userinfo;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.bean.UserInfo;
import com.lornelia.cloud.callback.TextOutcomeCallback;
import com.lornelia.cloud.callback.UserInfoCallback;
import com.lornelia.cloud.data.io.user.ActivationCodeRes;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.callback2.ActivationCodeCallback;
import app.callback2.LoginResultCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user calls of the yun API that the account, phone and older home screens make: the user's
 * profile, the avatar upload, the phone actions (change or bind the phone with an SMS code) and the
 * debug screen's activation code.
 */
public class UserInfoApi {

    /**
     * The user's profile. A failing answer is shown as a toast (onFlagResult(true, false, msg)),
     * a failed request as an error (onFlagResult(false, true, msg)).
     */
    public Call getUserInfo(String uname, String pwd, String token, final UserInfoCallback callback) {
        Call<ApiResponse<UserInfo>> call = ApiFactory.getYunApi().getUserInfo(uname, pwd, token);
        call.enqueue(new Callback<ApiResponse<UserInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserInfo>> call, Response<ApiResponse<UserInfo>> response) {
                if (callback == null) {
                    return;
                }
                ApiResponse<UserInfo> result = response.body();
                if (!response.isSuccessful() || result == null) {
                    callback.onFlagResult(false, true, AppInfo.getContext().getString(R.string.server_err));
                } else if (result.isSuccess() && result.getData() != null) {
                    callback.onUserInfo(result.getData());
                } else {
                    callback.onFlagResult(true, false, result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UserInfo>> call, Throwable t) {
                if (callback != null) {
                    callback.onFlagResult(false, true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }

    /** Uploads a new avatar; the callback gets the server's message. */
    public Call uploadFile(String uname, File file, final TextOutcomeCallback callback) {
        Call<SimpleResult> call = ApiFactory.getYunApi().upload(ApiFactory.buildAvatarUpload(uname, file));
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) {
                    return;
                }
                SimpleResult result = response.body();
                if (response.isSuccessful() && result != null && result.isSuccess()) {
                    callback.onSuccess(result.getMsg());
                } else {
                    callback.onFail(result != null ? result.getMsg() : AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onFail(AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }

    /**
     * A phone action of the user API (type "resetMobile" binds the new number, "validModifyMobileYzm"
     * checks the code for the old one). Success hands on the number; a refusal hands on the number
     * and the server's message.
     */
    public Call requestMobileAction(final String mobile, String code, String type, final LoginResultCallback callback) {
        Map<String, String> params = new HashMap<>(5);
        params.put("type", type);
        params.put("uname", SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        params.put("mobile", mobile);
        params.put("yzm", code);
        params.put("auth", CryptoUtils.encrypt(SignUtils.buildSignString(params)));
        Call<SimpleResult> call = ApiFactory.getYunApi().bindPhone(params);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (callback == null) {
                    return;
                }
                SimpleResult result = response.body();
                if (!response.isSuccessful() || result == null) {
                    callback.onResult("", true, AppInfo.getContext().getString(R.string.server_err));
                } else if (result.isSuccess()) {
                    callback.onSuccess(mobile, result.getMsg());
                } else {
                    callback.onResult(mobile, true, result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onResult("", true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }

    /**
     * Checks a debug activation code. The answer goes to onResult(true, answer, msg); a failed request
     * to onResult(false, null, msg).
     */
    public Call activate(String code, final ActivationCodeCallback callback) {
        Call<ActivationCodeRes> call = ApiFactory.getYunApi().activate(code);
        call.enqueue(new Callback<ActivationCodeRes>() {
            @Override
            public void onResponse(Call<ActivationCodeRes> call, Response<ActivationCodeRes> response) {
                if (callback == null) {
                    return;
                }
                ActivationCodeRes result = response.body();
                if (!response.isSuccessful() || result == null) {
                    callback.onResult(false, null, AppInfo.getContext().getString(R.string.server_err));
                } else {
                    callback.onResult(true, result, result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ActivationCodeRes> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(false, null, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }
}
