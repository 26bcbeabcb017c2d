/*
 * Sends logout requests with Retrofit and turns the replies into callback calls. Each request is a
 * string map of form fields; an auth value is computed from the fields already in the map and then
 * added to that same map, so it must be the last entry put. logout reports its outcome to a
 * VoidCallback, while logoutSilently sends a request for a given user name and discards the reply.
 */
package com.lornelia.cloud.api.logout;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.util.CloudDataStore;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

import app.callback2.VoidCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutApi {

    /**
     * Reads the stored phone number and token from preferences, using empty strings when either is
     * absent, so a request is always built even without stored values.
     */
    private Map<String, String> buildParams() {
        Map<String, String> param = new HashMap<>(4);
        param.put("uname", CloudDataStore.readPreference(AppInfo.getContext(), "UserPhoneNum", ""));
        param.put("token", CloudDataStore.readPreference(AppInfo.getContext(), "UserToken", ""));
        param.put("mark", "1");

        // auth is derived from exactly the three fields above; adding a field after this line
        // would send a field that auth was not computed over.
        String auth = CryptoUtils.encrypt(SignUtils.buildSignString(param));
        param.put("auth", auth);
        return param;
    }

    /**
     * 退出登录
     * @param callback callback
     */
    public Call logout(final VoidCallback callback) {
        Map<String, String> param = buildParams();

        // The call is enqueued asynchronously, so logout returns before any callback method runs.
        Call<SimpleResult> call = ApiFactory.getZkApi().loginOut(param);
        call.enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                // A null callback is allowed; the request is still sent and its result is simply
                // dropped.
                if (callback == null) return;
                // An HTTP error status and an empty body are both reported as the generic server
                // error string.
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onFail(true, AppInfo.getContext().getString(R.string.server_err));
                    return;
                }

                SimpleResult result = response.body();
                // A 2xx body can still carry an application-level failure, in which case the
                // server's own message is passed on.
                if (result.isSuccess()) {
                    callback.onStart();
                } else {
                    callback.onFail(true, result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                if (callback != null) {
                    // Every transport failure is reported with the timeout text, whatever the
                    // actual cause.
                    callback.onFail(true, AppInfo.getContext().getString(R.string.net_timeOut));
                }
            }
        });
        // The Call is returned so the caller can cancel it.
        return call;
    }

    /**
     * 静默退出指定用户，不处理结果
     */
    public Call logoutSilently(String name) {
        // Only the given name is signed, with no token or mark, and the request goes to getYunApi
        // rather than the getZkApi used by logout.
        Map<String, String> param = new HashMap<>(2);
        param.put("uname", name);
        String auth = CryptoUtils.encrypt(SignUtils.buildSignString(param));
        param.put("auth", auth);
        Call<SimpleResult> call = ApiFactory.getYunApi().loginOut(param);
        call.enqueue(new Callback<SimpleResult>() {
            // Both handlers are empty, so success, server errors and transport failures are all
            // ignored.
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {

            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {

            }
        });
        return call;
    }
}
