/*
 * Sends logout requests to the account backend through Retrofit calls obtained from ApiClient.
 * logout signs the stored user's details and reports the outcome to an ActionCallback, while
 * logoutSilently signs a caller-supplied name and drops the response. Both enqueue asynchronously
 * and return the Call so the caller can cancel it.
 */
package com.lornelia.cloud.account;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.callback.ActionCallback;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.mode.ApiClient;
import com.lornelia.cloud.util.SpHelper;
import com.lornelia.dlbaselib.security.CryptoUtil;
import com.lornelia.dlbaselib.security.ParamSigner;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountApi {
    /**
     * 登出.
     *
     */
    public Call logout(final ActionCallback callback) {
        // buildLogoutParams reads shared preferences at call time, so the phone number and token
        // stored at that moment are sent, with empty strings when absent.
        Call<SimpleResult> call = ApiClient.getAccountService().loginOut(buildLogoutParams());
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                // A null callback does not stop the request; only the outcome is discarded.
                if (callback == null) {
                    return;
                }
                // Every error path passes true with a message: HTTP error or empty body gives the
                // server error text, a body whose own flag reports failure gives the server's
                // message, and a network failure gives the timeout text; only full success reaches
                // onAction.
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.server_err));
                    return;
                }
                SimpleResult result = response.body();
                if (!result.isSuccess()) {
                    callback.onResult(true, result.getMsg());
                    return;
                }
                callback.onAction();
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    callback.onResult(true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        return call;
    }


    /**
     * 后台 登出
     *
     */
    public Call logoutSilently(String uname) {
        Map<String, String> paramsMap = new HashMap<>(2);
        paramsMap.put("uname", uname);
        // auth is built after uname is put, so the sign string covers it.
        paramsMap.put("auth", CryptoUtil.encrypt(ParamSigner.buildSignString(paramsMap)));
        Call<SimpleResult> call = ApiClient.getCommonService().loginOut(paramsMap);
        // The response and any failure are dropped here; the returned Call is the caller's only
        // handle on the request.
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {

            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {

            }
        });
        return call;
    }

    private Map<String, String> buildLogoutParams() {
        Map<String, String> paramsMap = new HashMap<>(4);
        paramsMap.put("uname", SpHelper.get(AppInfo.getContext(), "UserPhoneNum", ""));
        paramsMap.put("token", SpHelper.get(AppInfo.getContext(), "UserToken", ""));
        paramsMap.put("mark", "1");
        // auth must be put last: the sign string is built from the three entries already in the
        // map, so any entry added after this line would not be part of it.
        paramsMap.put("auth", CryptoUtil.encrypt(ParamSigner.buildSignString(paramsMap)));
        return paramsMap;
    }

}
