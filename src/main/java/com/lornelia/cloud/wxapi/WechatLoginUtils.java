/*
 * Binds WeChat to the account held by DLUserManager in two steps: it registers a one-shot listener
 * on WechatManager and asks WeChat for a code, then posts that code with the user name to the
 * bindWeChat API. The reply's data field is decrypted with SECRET and read as an ApiResponse, and
 * either outcome reaches the LoginCallback.
 */
package com.lornelia.cloud.wxapi;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.BaseEncryptData;
import com.lornelia.cloud.data.io.user.DLUserManager;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.mode.ApiResponse;
import com.lornelia.dlbaselib.util.CryptoUtils;
import com.lornelia.dlbaselib.util.SignUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds the user's WeChat to the account (for withdrawals from the web pages): asks WeChat for a
 * code, then sends it to the user API, which answers encrypted like the other usersControl calls.
 */
public class WechatLoginUtils {

    /**
     * Key passed both to CryptoUtils.excludeKey for the request and to CryptoUtils.decrypt for the
     * reply.
     */
    private static final String SECRET = "officalNetworkSecret";

    public interface LoginCallback {
        void onSuccess();

        void onFail(String msg);
    }

    public static void loginWithWechat(final LoginCallback callback) {
        WechatManager.getInstance().setLoginListener(new WechatManager.LoginResultListener() {
            @Override
            public void onLoginResult(boolean isSuccess, String code, String errMsg) {
                // The manager keeps one listener, so clearing it makes this handler run for a
                // single answer.
                WechatManager.getInstance().setLoginListener(null);
                if (isSuccess) {
                    bindWechat(code, callback);
                } else if (callback != null) {
                    callback.onFail(errMsg);
                }
            }
        });
        // false marks the request as a bind rather than a login.
        WechatManager.getInstance().requestAuthorize(false);
    }

    private static void bindWechat(String code, final LoginCallback callback) {
        HashMap<String, String> map = new HashMap<>(5);
        map.put("username", DLUserManager.getInstance().getUserInfo().getUserName());
        map.put("code", code);
        map.put("method", "bindWeChat");
        map.put("event", "wechat");
        // The signature covers the four entries above, so it has to be computed after they are all
        // in place.
        map.put("auth", CryptoUtils.sign(SignUtils.buildSignString(map)));
        ApiFactory.getYunApi().bindWeChat(CryptoUtils.excludeKey(map, SECRET)).enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                // With no callback the request is still sent, but its reply is dropped.
                if (callback == null) {
                    return;
                }
                BaseEncryptData body = response.body();
                // An HTTP error, empty body or missing data field all report the generic server
                // error string.
                if (!response.isSuccessful() || body == null || body.getData() == null) {
                    callback.onFail(AppInfo.getContext().getString(R.string.server_err));
                    return;
                }
                ApiResponse<?> result = GsonHelper.getGson().fromJson(CryptoUtils.decrypt(body.getData(), SECRET), ApiResponse.class);
                if (result != null && result.isSuccess()) {
                    callback.onSuccess();
                } else {
                    // A reply that decodes but is not a success passes on the server's message.
                    callback.onFail(result != null ? result.getMsg() : AppInfo.getContext().getString(R.string.server_err));
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (callback != null) {
                    callback.onFail(AppInfo.getContext().getString(R.string.server_err));
                }
            }
        });
    }
}
